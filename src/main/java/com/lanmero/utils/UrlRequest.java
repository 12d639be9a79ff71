/*
 * Retrofit endpoints for bank records. Each method form-encodes its arguments as POST fields to a
 * path relative to the base URL from getClient, and the answer arrives as a Gson JsonObject.
 */
package com.lanmero.utils;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UrlRequest {

    @FormUrlEncoded
    @POST("setBankRecords")
    Call<JsonObject> setBankRecords(@Field("usersno") String usersno,
                                    @Field("status") String status,
                                    @Field("bank_name") String bank_name,
                                    @Field("account") String account,
                                    @Field("ifsc") String ifsc,
                                    @Field("pan") String pan,
                                    @Field("image") String image);

    @FormUrlEncoded
    @POST("getBankRecords")
    Call<JsonObject> getBankRecords(@Field("usersno") String usersno);

    @FormUrlEncoded
    @POST("processBankRecords")
    Call<JsonObject> processBankRecords(@Field("usersno") String usersno,
                                        @Field("rid") String rid,
                                        @Field("status") String status,
                                        @Field("mcnt") String mcnt,
                                        @Field("remark") String remark);

}
