/*
 * Shows a four-option question fetched from a remote service, checks the chosen option against the
 * answer sent in the same response, and on a match reports the task as completed to that service.
 * onCreate first loads the user and task fields from shared preferences through
 * intializePreference, which can redirect and finish the screen. It then starts bindGrid, which
 * fills the question, the options and the answer field. The submit button turns the checked radio
 * button into "1" to "4" and passes it to checkAnswer, which starts finalizeTask only on a match.
 * Both tasks read the taskid, ttype and taskno fields set from preferences.
 */
package com.lanmero.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.lanmero.R;
import com.lanmero.utils.StaticMethodClass;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class Task_Quiz extends AppCompatActivity {

    private TextView practice_ques,op1,op2,op3,op4;
    /**
     * Correct option number from the bind response. It starts at "0", which no radio button maps
     * to, so any submit before bindGrid succeeds is treated as incorrect.
     */
    private String answer="0";
    private Button PQ_Btn;
    private String sno,taskid;
    /**
     * taskkey comes from the "tskid" preference. ttype becomes "s" for key "0" and "c" for key
     * "1". For any other key ttype stays null, and string concatenation then puts the text "null"
     * into the completion URL.
     */
    private String taskkey, ttype, taskno;
    private RadioGroup rdRoot;
    /**
     * Shared with finalizeTask, which shows it before its request and hides it on both the null
     * and non-null outcomes.
     */
    ProgressDialog progress;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task__quiz);

        progress=new ProgressDialog(this);

        StaticMethodClass.loadadswithoutbanner(Task_Quiz.this,"1");
        StaticMethodClass.loadadswithoutbanner(Task_Quiz.this,"2");



        op1=findViewById(R.id.op1);
        op2=findViewById(R.id.op2);
        op3=findViewById(R.id.op3);
        op4=findViewById(R.id.op4);
        rdRoot=findViewById(R.id.rdRoot);





        practice_ques=findViewById(R.id.practice_ques);
        PQ_Btn=findViewById(R.id.PQ_Btn);

        intializePreference();
        // intializePreference may call finish() and return early. This check keeps bindGrid from
        // starting a request for a screen that is already closing.
        if (isFinishing()) return;

        // Runs asynchronously. Until its onPostExecute runs, the views keep their layout text and
        // answer stays "0".
        new bindGrid().execute();





        PQ_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Each radio id maps to its option number as a string, in the same form as answer.
                // For example, with rd3 checked the choice is "3", which passes only if the server
                // sent "3". With nothing checked the id is -1 and the default branch runs.
                switch (rdRoot.getCheckedRadioButtonId())
                {
                    case R.id.rd1:
                        checkAnswer("1");
                        break;
                    case R.id.rd2:
                        checkAnswer("2");
                        break;
                    case R.id.rd3:
                        checkAnswer("3");
                        break;
                    case R.id.rd4:
                        checkAnswer("4");
                        break;
                    default:
                        Toast.makeText(Task_Quiz.this,"No Answer Selected.",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Compares with String.equals, so "3" and " 3" count as different. A wrong choice only shows a
     * dialog and sends nothing, so the user can pick again.
     */
    void checkAnswer(String choice)
    {
        if(answer.equals(choice))
        {
            new finalizeTask().execute();
        }else {
            new SweetAlertDialog(Task_Quiz.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Error !")
                    .setContentText("Incorrect Answer")
                    .show();
        }
    }

    /**
     * Has two early exits: no stored serial sends the user to MainActivity, and no task key sends
     * them to GIO_1_initiate. Both finish this activity and return before the later fields are
     * set, leaving those fields null.
     */
    void intializePreference()
    {
        SharedPreferences settings = getSharedPreferences("gio24Login", Context.MODE_PRIVATE);
        String user = settings.getString("sno", "");
        if (user.isEmpty()) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
            return;
        }



        sno=settings.getString("sno", "");
        taskid=settings.getString("taskid","");




        taskkey=settings.getString("tskid","");

        taskno=settings.getString("taskno","");

        if(taskkey.isEmpty())
        {
            // The placeholder is set just before the activity finishes, so nothing later on this
            // screen reads it.
            taskkey="notset";

            Intent intent=new Intent(Task_Quiz.this,GIO_1_initiate.class);
            startActivity(intent);
            finish();
            return;
        }

        if(taskkey.equals("0"))
        {
            ttype="s";

        }

        if(taskkey.equals("1"))
        {
            ttype="c";
        }
    }

    /**
     * The empty override ignores back presses, so the screen is left only through the dialogs and
     * redirects.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Sends the completion GET and turns any exception, including an HTTP error status surfaced by
     * getInputStream, into a null result.
     */
    class finalizeTask extends AsyncTask<Void, Void, String> {

        private Exception exception;

        protected void onPreExecute() {

            StaticMethodClass.showProgress(progress);


        } // onPreExecute ends

        protected String doInBackground(Void... urls) {

            try {
                // Values are concatenated without URL encoding, so they are sent exactly as stored
                // in preferences.
                URL url = new URL("https://taskserver.example/RemoteCommand.asmx/setTaskAppComplete?keyofuser=" + taskid + "&ttype="+ttype+"&tskno="+taskno);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                try {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();

                    String line;
                    // Appends "\n" after every line, so a non-empty body always ends with a
                    // newline. JSONObject accepts the trailing whitespace.
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    bufferedReader.close();
                    return stringBuilder.toString();
                } finally {
                    // Disconnects even when reading throws. The outer catch then turns the failure
                    // into null.
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                return null;
            }
        } // doInBackground


        /**
         * A null response gives a network-error dialog. Otherwise "status" is read: "1" and "0"
         * each show a dialog whose confirm opens GIO_5_CompleteProcess. Any other status only
         * hides the progress dialog. A missing key or non-JSON body throws JSONException, which
         * shows the "Network Error" dialog.
         */
        protected void onPostExecute(String response) {

            if (response == null) {

                StaticMethodClass.hideProgress(progress);

                new SweetAlertDialog(Task_Quiz.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Network Error")
                        .setContentText("Slow internet connection.")
                        .show();

            } else {

                StaticMethodClass.hideProgress(progress);


                try {
                    JSONObject jObj = new JSONObject(response);
                    String success = jObj.getString("status");

                    if (success.equals("1")) {
                        new SweetAlertDialog(Task_Quiz.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Congratulations, Right Answer.")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                                        // Opens the next screen without finishing this one.
                                        Intent intent = new Intent(getApplicationContext(), GIO_5_CompleteProcess.class);
                                        startActivity(intent);



                                    }

                                }).show();


                    }

                    if (success.equals("0")) {

                        new SweetAlertDialog(Task_Quiz.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Task failed")
                                .setContentText("Oops, Something went wrong!, Please Retry The Task")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        Intent intent = new Intent(getApplicationContext(), GIO_5_CompleteProcess.class);
                                        startActivity(intent);

                                    }

                                })
                                .show();

                    }

                } catch (JSONException e) {


                    new SweetAlertDialog(Task_Quiz.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Network Error")
                            .setContentText("Kindly try again.")
                            .show();
                }


            }
        } // onPostExecute
    }


    /**
     * Loads the question by sending taskid as the "sno" query parameter. The sno field is not used
     * here.
     */
    class bindGrid extends AsyncTask<Void, Void, String> {

        private Exception exception;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(Void... urls) {

            try {
                URL url = new URL("https://taskserver.example/RemoteCommand.asmx/getTaskQuizBind?sno="+taskid);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                try {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();

                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    bufferedReader.close();
                    return stringBuilder.toString();
                } finally {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                return null;
            }
        } // doInBackground


        /**
         * On null, shows a toast and opens GIO_4_TaskDetails without finishing this activity.
         */
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response == null) {

                Toast.makeText(Task_Quiz.this, "Slow Internet issue", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(Task_Quiz.this, GIO_4_TaskDetails.class);
                startActivity(intent);



            } else {

                try {
                    JSONObject jObj = new JSONObject(response);
                    String success = jObj.getString("status");

                    if (success.equals("1")) {


                          // answer is stored before the views are filled. If a later getString
                          // throws for a missing key, answer is already updated while the catch
                          // redirects to task details.
                          answer=jObj.getString("answer");



                          // Html.fromHtml renders any markup in the server strings as styled text.
                          op1.setText(Html.fromHtml(jObj.getString("op1")));
                          op2.setText(Html.fromHtml(jObj.getString("op2")));

                          op3.setText(Html.fromHtml(jObj.getString("op3")));
                          op4.setText(Html.fromHtml(jObj.getString("op4")));

                          practice_ques.setText(  Html.fromHtml(jObj.getString("question")));

                    }

                    // Status values other than "1" and "0" leave the screen with its layout
                    // defaults and no message.
                    if (success.equals("0")) {
                        Toast.makeText(Task_Quiz.this, "Please try again", Toast.LENGTH_SHORT).show();




                        Intent intent = new Intent(Task_Quiz.this, GIO_4_TaskDetails.class);
                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    Toast.makeText(Task_Quiz.this, "Please try again", Toast.LENGTH_SHORT).show();



                    Intent intent = new Intent(Task_Quiz.this, GIO_4_TaskDetails.class);
                    startActivity(intent);
                }


            }
        } // onPostExecute
    }


}
