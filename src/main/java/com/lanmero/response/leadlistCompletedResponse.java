/*
 * Read-only record of one completed campaign entry; every value, amounts included, is kept as an
 * unparsed string.
 */
package com.lanmero.response;

public class leadlistCompletedResponse {
    private String campid;
    private String subid;
    private String title;
    private String amount;
    private String conversion;
    private String img_preview_small;
    private String status;

    /**
     * Argument order differs from field order: title comes before subid, and img_preview_small
     * before conversion, so callers must pass values by this signature, not by the field list.
     */
    public leadlistCompletedResponse(String campid, String title, String subid, String amount, String img_preview_small, String conversion, String status) {
        this.campid = campid;
        this.subid = subid;
        this.title = title;
        this.amount = amount;
        this.conversion = conversion;
        this.img_preview_small = img_preview_small;
        this.status = status;
    }

    /**
     * The getters share the _CPA_c_ prefix, which keeps them apart from the similar getters of
     * leadlistResponse.
     */
    public String get_CPA_c_campid() {
        return campid;
    }

    public String get_CPA_c_title() {
        return title;
    }

    public String get_CPA_c_subid() {
        return subid;
    }

    public String get_CPA_c_amount() {
        return amount;
    }

    public String get_CPA_c_conversion() {
        return conversion;
    }

    public String get_CPA_c_img_preview_small() {
        return img_preview_small;
    }

    public String get_CPA_c_status() {
        return status;
    }

}
