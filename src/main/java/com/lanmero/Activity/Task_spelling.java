/*
 * Runs a copy-the-code task. A random six-character code is shown struck through, and the user
 * must type it exactly. A match reports the task complete to the remote service, and the response
 * chooses a success or failure dialog whose confirm button opens GIO_5_CompleteProcess. Session
 * and task keys come from the gio24Login preferences through intializePreference, which redirects
 * to MainActivity or GIO_1_initiate when they are missing. Any network or parse failure is shown
 * as a network error dialog.
 */
package com.lanmero.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lanmero.R;
import com.lanmero.utils.StaticMethodClass;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Task_spelling extends AppCompatActivity {

    private TextView txt_mainHint;
    private Button Sum_Btn;
    private EditText txt_verifyanswer;
    /**
     * Holds the raw typed text, untrimmed, captured on each submit click.
     */
    private String useranswer="";
    ProgressDialog progress;
    String taskid,taskkey,taskno,ttype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_spelling);

        progress=new ProgressDialog(this);

        // Called with both "1" and "2" here, while the bulb task passes only "2".
        StaticMethodClass.loadadswithoutbanner(Task_spelling.this,"1");
        StaticMethodClass.loadadswithoutbanner(Task_spelling.this,"2");

        this.txt_mainHint = findViewById(R.id.txt_mainHint);
        Sum_Btn =findViewById(R.id.Sum_Btn);

        this.txt_verifyanswer = findViewById(R.id.txt_verifyanswer);

        // A new code is drawn each time onCreate runs, and the displayed text is the only copy the
        // check compares against.
        this.txt_mainHint.setText(generateString());
        // OR-ing keeps the view's existing paint flags. The strike-through is visual only, and the
        // comparison reads getText().
        txt_mainHint.setPaintFlags(txt_mainHint.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Runs after the code is shown. If it redirects and finishes, the rest of onCreate still
        // binds the submit listener.
        intializePreference();
        Sum_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                useranswer =txt_verifyanswer.getText().toString();

                // Whitespace-only input is rejected here with an inline error and never reaches
                // the comparison.
                if (txt_verifyanswer.getText().toString().trim().length()==0){
                    txt_verifyanswer.setError("Not Matched");
                    txt_verifyanswer.requestFocus();
                }else {

                    String genratedanswer=txt_mainHint.getText().toString();
                    // The comparison is exact and case-sensitive on untrimmed input. For a shown
                    // code "3F2A9C", typing "3f2a9c" or "3F2A9C " (trailing space) both fail.
                    if (genratedanswer.equals(useranswer)) {
                        new finalizeTask().execute();
                    } else {
                        new SweetAlertDialog(Task_spelling.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Oops !")
                                .setContentText("Wrong Answer")
                                .show();
                    }
                }
            }
        });

    }

    /**
     * A UUID's string form begins with eight hex digits, so the first six are hex characters.
     * Uppercasing gives only 0-9 and A-F; for example "3f2a9c1b-..." becomes "3F2A9C".
     */
    public static String generateString() {
        return UUID.randomUUID().toString().substring(0, 6).toUpperCase();
    }


    void intializePreference() {
        SharedPreferences pref = getSharedPreferences("gio24Login", Context.MODE_PRIVATE);

        if (pref.getString("sno", "").isEmpty()) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        taskid = pref.getString("taskid", "");
        // "0" sets ttype to "s" and "1" sets it to "c". Any other non-empty tskid leaves ttype
        // null.
        taskkey = pref.getString("tskid", "");
        taskno = pref.getString("taskno", "");

        if(taskkey.isEmpty()){
            taskkey="notset";
            Intent intent = new Intent(this,GIO_1_initiate.class);
            startActivity(intent);
            finish();
            return;
        }

        if(taskkey.equals("0")){
            ttype="s";

        }

        if(taskkey.equals("1")){
            ttype="c";
        }


    }
    /**
     * Sends one completion GET and turns its JSON status into a dialog. The shared progress dialog
     * stays visible while the request runs.
     */
    class finalizeTask extends AsyncTask<Void, Void, String> {

        private Exception exception;

        @Override
        protected void onPreExecute() {
            StaticMethodClass.showProgress(progress);

        }

        protected String doInBackground(Void... urls) {

            try {


                // taskid, ttype and taskno are appended exactly as stored; a null ttype is sent as
                // "null".
                URL url = new URL("https://tasks-portal.example/RemoteCommand.asmx/setTaskAppComplete?keyofuser="+taskid+"&ttype="+ttype+"&tskno=" + taskno );
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder builder = new StringBuilder();

                    String line;


                    while((line=bufferedReader.readLine())!=null){
                        builder.append(line).append("\n");

                    }
                    bufferedReader.close();
                    return builder.toString();
                }
                finally {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                return null;
            }
        }

        protected void onPostExecute(String response) {

            if (response==null) {
                StaticMethodClass.hideProgress(progress);
                new SweetAlertDialog(Task_spelling.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Network Error")
                        .setContentText("Slow internet connection.")

                        .show();

            }else{
                StaticMethodClass.hideProgress(progress);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");

                    // Only status "1" shows success; the dialog's confirm button opens
                    // GIO_5_CompleteProcess.
                    if (status.equals("1")) {
                        new SweetAlertDialog(Task_spelling.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Congratulations, Right Answer.")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    public void onClick(SweetAlertDialog sDialog) {
                                        Intent intent = new Intent (getApplicationContext(),GIO_5_CompleteProcess.class);
                                        startActivity(intent);
                                    }
                                })
                                .show();
                    }

                    // Status "0" shows a failure dialog whose confirm button opens the same
                    // GIO_5_CompleteProcess screen. Any other status shows nothing.
                    if (status.equals("0")) {
                        new SweetAlertDialog(Task_spelling.this, SweetAlertDialog.ERROR_TYPE)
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
                    // Unparsable JSON or a missing status leaves the user here, so the code can be
                    // submitted again.
                    new SweetAlertDialog(Task_spelling.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Network Error")
                            .setContentText("Kindly try again.")

                            .show();
                }
            }

        }
    }

    /**
     * Back presses are swallowed, so the back key does not leave the task.
     */
    @Override
    public void onBackPressed() {

    }
}
