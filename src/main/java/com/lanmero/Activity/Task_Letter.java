/*
 * Runs a multiple-choice question task. After reading the session and task identifiers from the
 * "gio24Login" preferences, bindGrid fetches a question, four option texts and the correct option
 * number. A button submits the selected radio option to checkAnswer. A match runs finalizeTask,
 * which reports completion to the service; a mismatch shows an error dialog. The preference fields
 * must be set before either network task builds its URL.
 */
package com.lanmero.Activity;

import android.app.ProgressDialog;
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

import com.lanmero.R;
import com.lanmero.utils.StaticMethodClass;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class Task_Letter extends AppCompatActivity {

    private String sno;

    private RadioGroup rdRoot;
    private TextView op1;
    private TextView op2;
    private TextView op3;
    private TextView op4;
    private TextView practice_ques;
    private Button PQ_Btn;
    /**
     * Set by intializePreference; ttype is derived from taskkey rather than read directly.
     */
    private String taskid,taskkey,ttype,taskno;
    /**
     * "0" matches none of the options "1" to "4", so every submission fails until bindGrid stores
     * the real answer.
     */
    private String answer="0";
    /**
     * Shown and hidden only by finalizeTask.
     */
    ProgressDialog progress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task__letter);
        StaticMethodClass.loadadswithoutbanner(Task_Letter.this,"2");
        progress=new ProgressDialog(Task_Letter.this);
        op1=findViewById(R.id.op1);
        op2=findViewById(R.id.op2);
        op3=findViewById(R.id.op3);
        op4=findViewById(R.id.op4);
        rdRoot = findViewById(R.id.rdRoot);
        practice_ques =findViewById(R.id.practice_ques);
        PQ_Btn =findViewById(R.id.PQ_Btn);
        intializePreference();
        // intializePreference may have redirected and called finish(); returning avoids the fetch
        // and the listener setup.
        if (isFinishing()) return;
        new bindGrid().execute();

        // Listener is attached before bindGrid finishes, so an early submission is checked against
        // the default "0".
        PQ_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getCheckedRadioButtonId returns -1 when nothing is checked, which falls through
                // to the default toast. rd1 to rd4 map to the option numbers "1" to "4".
                switch (rdRoot.getCheckedRadioButtonId()) {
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
                        Toast.makeText(Task_Letter.this,"No Answer Selected.",Toast.LENGTH_SHORT).show();
                        break;

                }
            }
        });
    }
    /**
     * Plain string comparison. For example, answer "2" with rd2 checked starts finalizeTask, while
     * rd4 shows the error and keeps the screen as it is. Repeated correct submissions each start a
     * new request.
     */
    void checkAnswer(String choice)
    {
        if(answer.equals(choice))
        {
            new finalizeTask().execute();
        }
        else {

            new SweetAlertDialog(Task_Letter.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Error !")
                    .setContentText("Incorrect Answer")
                    .show();
        }
    }

    /**
     * Redirects and finishes when the login or task key is missing; otherwise fills the fields the
     * requests need.
     */
    void intializePreference()
    {
        SharedPreferences preferences=getSharedPreferences("gio24Login",MODE_PRIVATE);
        // An empty "sno" sends the user to MainActivity.
        if(preferences.getString("sno","").isEmpty())
        {
            Intent intent =new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        sno=preferences.getString("sno","");
        taskid=preferences.getString("taskid","");
        taskkey=preferences.getString("tskid","");
        taskno=preferences.getString("taskno","");
        // An empty "tskid" sends the user to GIO_1_initiate; "notset" is assigned but the activity
        // then finishes.
        if(taskkey.isEmpty())
        {
            taskkey="notset";
            Intent i =new Intent(Task_Letter.this,GIO_1_initiate.class);
            startActivity(i);
            finish();
            return;
        }
        // Only "0" ("s") and "1" ("c") set ttype; any other key leaves it null, and it is then
        // sent as the text "null".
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
     * Without a call to super, Back is ignored.
     */
    @Override
    public void onBackPressed() {
        // not back anyone please.
    }

    /**
     * Sends the completion report and shows the outcome.
     */
    class finalizeTask extends AsyncTask<Void, Void, String> {
        private Exception exception;



        @Override
        protected void onPreExecute() {
            StaticMethodClass.showProgress(progress);
        }

        protected String doInBackground(Void... urls) {
            // Concatenated unencoded, so taskid, ttype and taskno must already be valid in a query
            // string.
            String urlString = "https://tasks.example/RemoteCommand.asmx/setTaskAppComplete?keyofuser="+taskid+"&ttype="+ttype+"&tskno="+taskno; // URL to call
            try {
                URL url = new URL(urlString);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    // Joins every line of the body with newline separators before JSON parsing.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    bufferedReader.close();
                    return stringBuilder.toString();
                } finally {
                    // Disconnects whether reading succeeded or threw.
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                return null;
            }

        }

        /**
         * Hides the progress dialog on every path. Status "1" and status "0" both open
         * GIO_5_CompleteProcess when the dialog is confirmed; other statuses show nothing.
         */
        protected void onPostExecute(String response) {
            if (response == null) {
                StaticMethodClass.hideProgress(progress);
                new SweetAlertDialog(Task_Letter.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Network Error")
                        .setContentText("Slow internet connection.")
                        .show();            } else{
                StaticMethodClass.hideProgress(progress);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");

                    if(status.equals("1")){
                        new SweetAlertDialog(Task_Letter.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Congratulations, Right Answer.")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        Intent intent=new Intent(getApplicationContext(),GIO_5_CompleteProcess.class);
                                        startActivity(intent);
                                    }
                                })
                                .show();
                    }
                    else if (status.equals("0")) {
                        new SweetAlertDialog(Task_Letter.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Task failed")
                                .setContentText("Oops, Something went wrong!, Please Retry The Task")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        Intent intent=new Intent(getApplicationContext(),GIO_5_CompleteProcess.class);
                                        startActivity(intent);
                                    }
                                })
                                .show();

                    }

                } catch (JSONException jsonerror) {
                    // Reached when the body cannot be parsed or lacks "status".
                    new SweetAlertDialog(Task_Letter.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Network Error")
                            .setContentText("Kindly try again.")
                            .show();               }

            }
        }
    }

    /**
     * Fetches the question, option texts and correct option number from the getTaskLetterCount
     * endpoint.
     */
    class bindGrid extends AsyncTask<Void, Void, String> {
        private Exception exception;



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(Void... urls) {
            // Sends taskid under the parameter name sno.
            String urlString = "https://tasks.example/RemoteCommand.asmx/getTaskLetterCount?sno="+taskid; // URL to call
            try {
                URL url = new URL(urlString);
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

        }

        /**
         * Failure, status "0" and malformed JSON all show a toast and start GIO_4_TaskDetails
         * without finishing this activity.
         */
        protected void onPostExecute(String response) {

            super.onPostExecute(response);

            if (response == null) {

                Toast.makeText(Task_Letter.this,"Slow Internet issue",Toast.LENGTH_SHORT).show();
                Intent t =new Intent(Task_Letter.this,GIO_4_TaskDetails.class);
                startActivity(t);

            } else{
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");

                    if(status.equals("1")){
                        // Set first, so later submissions are checked against the service's option
                        // number.
                        answer=jsonObject.getString("answer");
                        // Html.fromHtml returns styled text, and setText keeps that styling in the
                        // option labels.
                        op1.setText(Html.fromHtml(jsonObject.getString("op1")));
                        op2.setText(Html.fromHtml(jsonObject.getString("op2")));
                        op3.setText(Html.fromHtml(jsonObject.getString("op3")));
                        op4.setText(Html.fromHtml(jsonObject.getString("op4")));
                        practice_ques.setText(Html.fromHtml(jsonObject.getString("question")));

                    }
                    // Checked separately from "1"; any status other than "0" or "1" leaves the
                    // screen unfilled without a message.
                    if (status.equals("0"))
                    {
                        Toast.makeText(Task_Letter.this,"Please try again",Toast.LENGTH_SHORT).show();
                        Intent t =new Intent(Task_Letter.this,GIO_4_TaskDetails.class);
                        startActivity(t);
                    }

                } catch (JSONException jsonerror) {

                    Toast.makeText(Task_Letter.this,"Please try again",Toast.LENGTH_SHORT).show();
                    Intent t =new Intent(Task_Letter.this,GIO_4_TaskDetails.class);
                    startActivity(t);

                }

            }
        }
    }
}
