/*
 * Shows the signed-in user's KYC record, lets them edit bank and PAN details, and checks a PAN
 * card image against the stored name, date of birth and PAN. On start the screen checks for a
 * stored user serial and then calls setBasicData. That response fills shared instance state (name,
 * dob, panno, kyc_sno, kstatus, panimg_f) and the form fields. The save and check click handlers
 * later read that state. Saving posts the form through setBankRecordsResponse. Checking runs ML
 * Kit Latin text recognition on the image currently shown and reports the outcome through
 * getuploadimageResponse, which reloads the screen.
 */
package com.lanmero.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonObject;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import com.lanmero.R;
import com.lanmero.utils.StaticMethodClass;
import com.lanmero.utils.UrlRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the server record in string fields so the click handlers and network callbacks can reach
 * it. Each of those callbacks runs on the main thread and updates views directly.
 */
public class KYCDetails extends AppCompatActivity {
    private ProgressDialog mDialog;
    /**
     * Request code for the image picker; onActivityResult only acts on results carrying this
     * value.
     */
    public static final int PICK_IMAGE = 1;
    private Button btn_uploadImg,btn_SaveRecord,btn_checkRecord;
    private EditText txt_banme,txt_ifsc,txt_accno,txt_panno;
    private ImageView userprofile;
    /**
     * Holds the string that StaticMethodClass.ConvertBitmapToString made from the picked image. It
     * stays empty until a picture is chosen, so saving before that sends an empty image value.
     */
    private String image="";
    /**
     * panimg_f starts at "0", so the check button answers "Image Not Found" until a loaded record
     * sets it to "1". kstatus stays empty until setBasicData succeeds.
     */
    private String name="",dob="",panimg_f="0",kyc_sno="",panimg="",panno="",kstatus="";
    private String usersno="",status="",bank_name="",account="",ifsc="";
    private TextView txt_name,txt_DOB,txt_status,txt_remark;
    private LinearLayout lnr_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kycdetails);
        StaticMethodClass.loadbanner(this,"1");
        initiateData();
    }
    /**
     * Binds views and the toolbar before any network call, because the setBasicData callback
     * writes straight into these views.
     */
    void initiateData(){
        mDialog = new ProgressDialog(KYCDetails.this);
        userprofile = findViewById(R.id.userprofile);
        txt_name = findViewById(R.id.txt_name);
        txt_DOB = findViewById(R.id.txt_DOB);
        txt_status = findViewById(R.id.txt_status);
        txt_banme = findViewById(R.id.txt_banme);
        txt_ifsc = findViewById(R.id.txt_ifsc);
        txt_accno = findViewById(R.id.txt_accno);
        txt_panno = findViewById(R.id.txt_panno);
        txt_remark = findViewById(R.id.txt_remark);
        btn_uploadImg=findViewById(R.id.btn_uploadImg);
        btn_SaveRecord=findViewById(R.id.btn_SaveRecord);
        btn_checkRecord=findViewById(R.id.btn_checkRecord);
        lnr_2 =findViewById(R.id.lnr_2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("KYC Information");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SharedPreferences sharedfor = getSharedPreferences("gio24Login", Context.MODE_PRIVATE);
        // With no stored serial the user is sent to MainActivity. The return stops setup, so no
        // request is ever made with an empty usersno.
        if(sharedfor.getString("sno","").isEmpty()){
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
            return;
        }
        usersno=sharedfor.getString("sno","");
        setupClicks();
        // The progress dialog is shown and made non-cancelable before the load. The user cannot
        // use the form until setBasicData's callback hides it.
        StaticMethodClass.showProgress(mDialog);
        mDialog.setCancelable(false);
        setBasicData();
    }
    void setupClicks(){
        btn_uploadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Asks for any image type through a system chooser; the picked content URI comes
                // back in onActivityResult under PICK_IMAGE.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);

                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);
            }
        });
        btn_SaveRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticMethodClass.showProgress(mDialog);
                // Resends the status that came from the server unchanged. Bank name, IFSC and PAN
                // are upper-cased while the account number is sent as typed; for example
                // "sbin0001234" becomes "SBIN0001234".
                status=kstatus;
                bank_name= txt_banme.getText().toString().toUpperCase();
                account= txt_accno.getText().toString();
                ifsc= txt_ifsc.getText().toString().toUpperCase();
                panno= txt_panno.getText().toString().toUpperCase();
                setBankRecordsResponse(status,bank_name,account,ifsc,panno,image);
            }
        });

        btn_checkRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticMethodClass.showProgress(mDialog);
                // Recognition runs only when the server reported a PAN image ("1"). The image is
                // whatever userprofile currently shows: the Picasso-loaded server image or a newly
                // picked one.
                if(panimg_f.equals("1")){
                    try {
                        TextRecognizer recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
                        Drawable drawable = userprofile.getDrawable();
                        // Assumes the ImageView holds a BitmapDrawable. A null or different
                        // drawable throws here, and the outer catch reports "Image Not Processed".
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        final List<String> mpanData= new ArrayList<>();
                        // Rotation 0 tells the recognizer the bitmap is already upright.
                        InputImage image = InputImage.fromBitmap(bitmap, 0);
                        Task<Text> result =
                                recognizer.process(image)
                                        .addOnSuccessListener(new OnSuccessListener<Text>() {
                                            @Override
                                            public void onSuccess(Text visionText) {
                                                // The progress dialog is hidden and the recognizer
                                                // closed in both the success and failure listeners,
                                                // so each finished task releases it exactly once.
                                                StaticMethodClass.hideProgress(mDialog);
                                                recognizer.close();
                                                // Each recognized text block becomes one list entry,
                                                // and a block may span several lines.
                                                for (Text.TextBlock block : visionText.getTextBlocks()) {
                                                    String blockText = block.getText();
                                                    mpanData.add(blockText);
                                                }
                                                // These are exact, case-sensitive equality tests
                                                // against whole blocks, so a header line must come
                                                // back as its own block. If none matches, the
                                                // listener ends with only the progress dialog hidden
                                                // and no message.
                                                if(mpanData.contains("GOVT.OF INDIA") || mpanData.contains("GOVT. OF INDIA") || mpanData.contains("GOVT OF INDIA") || mpanData.contains("INCOME TAX DEPARTMENT") || mpanData.contains("Permanent Account Number")){
                                                    // Joins the blocks with List.toString ("[a, b]"),
                                                    // strips the brackets and splits on commas. A block
                                                    // that itself contains a comma therefore becomes
                                                    // several entries, and the leading spaces this
                                                    // leaves are trimmed below.
                                                    String array1[] = mpanData.toString().replace("[","").replace("]","").split(",");
                                                    // Name normalization removes spaces and dots and
                                                    // lowercases, so "R. K. Sharma" becomes "rksharma".
                                                    // Each OCR entry gets the same treatment at the
                                                    // containment test.
                                                    String Match_name = name.replace(" ","").replace(".","").toLowerCase().trim();
                                                    // Lowercases the PAN and turns the letter o into
                                                    // zero, so "ABCPO1234D" becomes "abcp01234d". OCR
                                                    // text goes through the same o-to-0 swap, so either
                                                    // reading of that character still matches.
                                                    String Match_panno = panno.toLowerCase().replace("o","0").trim();
                                                    // Removes slashes from the date, so "01/02/1990"
                                                    // becomes "01021990". OCR fragments are normalized
                                                    // the same way before comparing.
                                                    String Match_dob = dob.replace("/","").toLowerCase().replace("o","0").trim();
                                                    // Match flags are kept as the strings "0" and "1",
                                                    // and each flips to "1" once any entry matches.
                                                    String isnam = "0";
                                                    String isdob = "0";
                                                    String isPanno = "0";
                                                    for(String i:array1){
                                                        String i_compare = i.toLowerCase().trim();
                                                        String i_compare_new = i_compare.replace(" ","").replace(".","").trim();
                                                        // Uses containment, not equality, so an entry
                                                        // holding the name plus other words still counts as
                                                        // a name match.
                                                        if(i_compare_new.contains(Match_name)){
                                                            isnam="1";
                                                        }
                                                        String i_compare_dob=i_compare.replace("/","").replace("o","0").trim();
                                                        // Only entries that contain a slash are treated as
                                                        // dates, so a run of digits inside the PAN cannot
                                                        // satisfy the DOB check.
                                                        if(i_compare.contains("/") && i_compare_dob.contains(Match_dob)){
                                                            isdob="1";
                                                        }
                                                        if(i_compare.replace("o","0").contains(Match_panno)){
                                                            isPanno="1";
                                                        }
                                                    }
                                                    // All three fields must match. A full match reports
                                                    // status "1" with count "0" and an empty message.
                                                    if(isnam.equals("1") && isdob.equals("1") && isPanno.equals("1")){
                                                        Toast.makeText(KYCDetails.this,"Record Matched",Toast.LENGTH_SHORT).show();
                                                        getuploadimageResponse(kyc_sno,"1","0","");
                                                        new SweetAlertDialog(KYCDetails.this, SweetAlertDialog.SUCCESS_TYPE).setTitleText("Record Matched").show();
                                                    }else{
                                                        // count is the number of mismatched fields and is 1
                                                        // to 3 in this branch. For example, a name match
                                                        // with DOB and PAN mismatches gives count 2 and msg1
                                                        // "Name Match, DOB Mis-Match, PAN Mis-Match".
                                                        int count=0;
                                                        String msg1="";
                                                        String msg2="";
                                                        if(isnam.equals("1")){
                                                            msg1=msg1+"Name Match, ";
                                                            msg2=msg2+"Name Match\n";
                                                        }
                                                        else{
                                                            count++;
                                                            msg1=msg1+"Name Mis-Match, ";
                                                            msg2=msg2+"Name Mis-Match\n";
                                                        }
                                                        if(isdob.equals("1")){
                                                            msg1=msg1+"DOB Match, ";
                                                            msg2=msg2+"DOB Match\n";
                                                        }else{
                                                            count++;
                                                            msg1=msg1+"DOB Mis-Match, ";
                                                            msg2=msg2+"DOB Mis-Match\n";
                                                        }
                                                        if(isPanno.equals("1")){
                                                            msg1=msg1+"PAN Match";
                                                            msg2=msg2+"PAN Match";
                                                        }else{
                                                            count++;
                                                            msg1=msg1+"PAN Mis-Match";
                                                            msg2=msg2+"PAN Mis-Match";
                                                        }
                                                        // The comma-separated msg1 goes to the server with
                                                        // status "2". The newline-separated msg2 is shown in
                                                        // the error dialog.
                                                        getuploadimageResponse(kyc_sno,"2",count+"",msg1);
                                                        new SweetAlertDialog(KYCDetails.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Record Mis-Match").setContentText(msg2).show();
                                                    }
                                                }
                                            }
                                        })
                                        .addOnFailureListener(
                                                new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(@NonNull Exception e) {
                                                        // Task failed with an exception
                                                        StaticMethodClass.hideProgress(mDialog);
                                                        recognizer.close();
                                                        Toast.makeText(KYCDetails.this,"Image Not Processed",Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                    }catch (Exception e){
                        StaticMethodClass.hideProgress(mDialog);
                        Toast.makeText(KYCDetails.this,"Image Not Processed",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    StaticMethodClass.hideProgress(mDialog);
                    Toast.makeText(KYCDetails.this,"Image Not Found",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts the check outcome for this user and KYC serial. On status "1" or "0", an empty body, a
     * JSON error or a network failure, it hides progress and relaunches this activity, so the
     * screen reloads fresh data from the server. Any other status value leaves the progress dialog
     * showing.
     */
    void getuploadimageResponse(String sno,String status,String count,String msg){
        UrlRequest apiService = StaticMethodClass.getClient("1").create(UrlRequest.class);
        Call<JsonObject> call = apiService.processBankRecords(usersno,sno,status,count,msg);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    if(response.body()!=null) {
                        // The Gson body is turned into text and reparsed with org.json. A missing
                        // "status" key makes getString throw JSONException, which the catch below
                        // handles.
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        String resp_status = jsonObject.getString("status");
                        if (resp_status.equals("1")) {
                            StaticMethodClass.hideProgress(mDialog);
                            Toast.makeText(KYCDetails.this, "Response Saved", Toast.LENGTH_SHORT).show();
                            // Starting a new instance and then finishing this one replaces the
                            // screen instead of stacking a copy.
                            startActivity(new Intent(getApplicationContext(), KYCDetails.class));
                            finish();
                        }
                        if (resp_status.equals("0")) {
                            StaticMethodClass.hideProgress(mDialog);
                            Toast.makeText(KYCDetails.this, "Response Saved", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getApplicationContext(), KYCDetails.class));
                            finish();
                        }
                    }else{
                        StaticMethodClass.hideProgress(mDialog);
                        Toast.makeText(KYCDetails.this, "Slow Internet Issue : No Response", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getApplicationContext(), KYCDetails.class));
                        finish();
                    }
                } catch (JSONException e) {
                    StaticMethodClass.hideProgress(mDialog);
                    Toast.makeText(KYCDetails.this, "Error Occured", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getApplicationContext(), KYCDetails.class));
                    finish();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                StaticMethodClass.hideProgress(mDialog);
                Toast.makeText(KYCDetails.this, "Slow Internet Issue : No Response", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getApplicationContext(), KYCDetails.class));
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result from the picker, so cancelling keeps the previous image and
        // image string.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
            Uri imageUri = data.getData();
            // The picked image is converted to the upload string first and the preview is decoded
            // from that string. The preview therefore shows exactly what a save will send.
            image = StaticMethodClass.ConvertBitmapToString(KYCDetails.this, imageUri);
            userprofile.setImageBitmap(StaticMethodClass.StringToBitMap(image));
        }
    }


    @Override
    public void onBackPressed() {
        // super is not called, so this activity stays in the back stack with PayDashboard started
        // on top of it.
        startActivity(new Intent(this, PayDashboard.class));
    }

    @Override
    protected void onDestroy() {
        // Dismisses any visible progress dialog while the activity window still exists.
        StaticMethodClass.hideProgress(mDialog);
        super.onDestroy();
    }

    /**
     * Loads the user's KYC record and fills the screen according to kstatus. It hides progress
     * first on every outcome. Status "0", an empty body, a JSON error or a network failure send
     * the user to PayDashboard without finishing this activity.
     */
    void setBasicData(){
        UrlRequest apiService = StaticMethodClass.getClient("1").create(UrlRequest.class);
        Call<JsonObject> call = apiService.getBankRecords(usersno);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                StaticMethodClass.hideProgress(mDialog);
                try {
                    if(response.body()!=null) {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        String resp_status = jsonObject.getString("status");
                        if (resp_status.equals("1")) {
                            // name and dob are kept in fields because the check handler compares
                            // OCR text against them.
                            name=jsonObject.getString("name");
                            dob=jsonObject.getString("dob");
                            txt_name.setText(name);
                            txt_DOB.setText(dob);
                            panimg_f=jsonObject.getString("panimg_f");
                            kstatus=jsonObject.getString("kstatus");
                            String remark="";
                            // "5" shows "Not Filled" and the upload button. No record serial is
                            // read here, so kyc_sno stays empty.
                            if(kstatus.equals("5")){
                                txt_status.setText("Not Filled");
                                txt_status.setTextColor(Color.parseColor("#D50000"));
                                btn_uploadImg.setVisibility(View.VISIBLE);
                            }
                            // "1" fills and locks the PAN and shows "Approve". It hides lnr_2, the
                            // check button and the account field; the account number is never read
                            // from the response.
                            if(kstatus.equals("1")){
                                kyc_sno=jsonObject.getString("sno");
                                panno=jsonObject.getString("panno");
                                bank_name=jsonObject.getString("bankname");
                                ifsc=jsonObject.getString("ifsccode");
                                txt_panno.setText(panno);
                                txt_panno.setEnabled(false);
                                txt_banme.setText(bank_name);
                                txt_ifsc.setText(ifsc);
                                lnr_2.setVisibility(View.GONE);
                                btn_checkRecord.setVisibility(View.GONE);
                                txt_status.setText("Approve");
                                txt_status.setTextColor(Color.parseColor("#7CFC00"));
                                txt_accno.setVisibility(View.GONE);
                            }
                            // "0" (Pending) and "2" (Reject) load the record serial, image URL,
                            // PAN, bank fields and remark so the user can fix and resubmit.
                            if(kstatus.equals("0") || kstatus.equals("2")){
                                kyc_sno=jsonObject.getString("sno");
                                panimg=jsonObject.getString("panimg");
                                panno=jsonObject.getString("panno");
                                bank_name=jsonObject.getString("bankname");
                                ifsc=jsonObject.getString("ifsccode");
                                remark=jsonObject.getString("remark");

                                if(panimg_f.equals("1")) {
                                    userprofile.setVisibility(View.VISIBLE);
                                    // Rewrites an http image URL to https before Picasso loads it
                                    // into userprofile, which the check handler reads later.
                                    Picasso.with(getApplicationContext()).load(panimg.replace("http://", "https://")).into(userprofile);
                                }
                                txt_panno.setText(panno);
                                txt_banme.setText(bank_name);
                                txt_ifsc.setText(ifsc);
                                if(kstatus.equals("0")){
                                    txt_status.setText("Pending");
                                }
                                if(kstatus.equals("2")){
                                    txt_status.setText("Reject");
                                }
                                txt_status.setTextColor(Color.parseColor("#D50000"));
                                btn_uploadImg.setVisibility(View.VISIBLE);
                                txt_accno.setVisibility(View.GONE);
                                // The remark view stays hidden unless the server returned
                                // non-empty text.
                                if(!remark.isEmpty() && remark != null && remark.length() > 0){
                                    txt_remark.setVisibility(View.VISIBLE);
                                    txt_remark.setText(remark);
                                }
                            }
                        }
                        // A status of "0" means the record could not be loaded, so the user is
                        // moved to the dashboard.
                        if (resp_status.equals("0")) {
                            Toast.makeText(KYCDetails.this, "Data not Loaded", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getApplicationContext(), PayDashboard.class));
                        }
                    }else{
                        Toast.makeText(KYCDetails.this, "Slow Internet Issue : No Response", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getApplicationContext(), PayDashboard.class));
                    }
                } catch (JSONException e) {
                    Toast.makeText(KYCDetails.this, "Error Occured", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getApplicationContext(), PayDashboard.class));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                StaticMethodClass.hideProgress(mDialog);
                Toast.makeText(KYCDetails.this, "Slow Internet Issue : No Response", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getApplicationContext(), PayDashboard.class));
            }
        });
    }
    /**
     * Submits the bank and PAN form together with the image string. Status "1" relaunches the
     * screen to show the saved record. Status "0" shows the server's "msg" and leaves the form as
     * typed so the user can correct it. Other failures only show a toast.
     */
    void setBankRecordsResponse(String status,String bankname,String accno,String ifsccode,String panno,String image){
        UrlRequest apiService = StaticMethodClass.getClient("1").create(UrlRequest.class);
        Call<JsonObject> call = apiService.setBankRecords(usersno,status,bankname,accno,ifsccode,panno,image);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                StaticMethodClass.hideProgress(mDialog);
                try {
                    if(response.body()!=null) {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        String resp_status = jsonObject.getString("status");
                        if (resp_status.equals("1")) {
                            Toast.makeText(KYCDetails.this, "Profile Updated", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getApplicationContext(), KYCDetails.class));
                            finish();
                        }
                        if (resp_status.equals("0")) {
                            String msg=jsonObject.getString("msg");
                            Toast.makeText(KYCDetails.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(KYCDetails.this, "Slow Internet Issue : No Response", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Adds the parser's message to the toast so a malformed response can be told
                    // apart from a missing key.
                    Toast.makeText(KYCDetails.this, "Error Occured"+e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                StaticMethodClass.hideProgress(mDialog);
                Toast.makeText(KYCDetails.this, "Slow Internet Issue : No Response", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu,menu);
        // The badge is filled once, when the menu is created, from the count stored in shared
        // preferences.
        setupBadge(menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void setupBadge(Menu menu) {
        final SharedPreferences sharedfornoti = getSharedPreferences("gio24Login", Context.MODE_PRIVATE);
        // The count is stored as a string. A missing key defaults to "0" and hides the badge,
        // while a non-numeric value makes parseInt throw.
        int notificationCount=Integer.parseInt(sharedfornoti.getString("noticount","0"));
        final MenuItem menuItem = menu.findItem(R.id.Notification);
        View actionView = menuItem.getActionView();
        final TextView textNoticifationItemCount = actionView.findViewById(R.id.notification_badge);
        if (textNoticifationItemCount != null) {
            if (notificationCount != 0) {
                // Fades from opaque to transparent over 1000 ms, then reverses and repeats
                // forever, so the badge blinks until it is clicked.
                Animation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(1000); //You can manage the blinking time with this parameter
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(Animation.INFINITE);
                anim.setRepeatMode(Animation.REVERSE);
                textNoticifationItemCount.startAnimation(anim);

                // Shows at most two digits: a count of 150 is displayed as "99".
                textNoticifationItemCount.setText(String.valueOf(Math.min(notificationCount, 99)));
                if (textNoticifationItemCount.getVisibility() != View.VISIBLE) {
                    textNoticifationItemCount.setVisibility(View.VISIBLE);
                }
            }
            else {
                if (textNoticifationItemCount.getVisibility() != View.GONE) {
                    textNoticifationItemCount.setVisibility(View.GONE);
                }
            }
        }
        // A custom action view takes the clicks itself, so this listener clears the stored count,
        // stops the blink, hides the badge and then passes the item to onOptionsItemSelected.
        actionView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                SharedPreferences.Editor editor = sharedfornoti.edit();
                editor.remove("noticount");
                editor.apply();
                textNoticifationItemCount.clearAnimation();
                textNoticifationItemCount.setVisibility(View.GONE);
                onOptionsItemSelected(menuItem);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow uses the same path as Back and then falls through to super's
        // return value.
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
        }else{
            if(item.getItemId() == R.id.Logout){
                // Logout only opens MainActivity; this handler does not clear the stored login
                // preferences.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                return true;
            }
            if(item.getItemId() == R.id.Notification){
                startActivity(new Intent(getApplicationContext(), NotificationActivity.class));
                return true;
            }
            if(item.getItemId() == R.id.referal){
                startActivity(new Intent(getApplicationContext(), ReferalActivity.class));
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
