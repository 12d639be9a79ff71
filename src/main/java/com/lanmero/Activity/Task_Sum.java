/*
 * Shows a small arithmetic question built from random operands and, once the typed answer matches,
 * reports the task as complete to a remote service and routes the user on according to its JSON
 * reply. onCreate reads the login and task identifiers from shared preferences, redirecting to
 * MainActivity or GIO_1_initiate when they are absent, then draws the question and wires the
 * submit button. The fields result, taskid, ttype and taskno are written during setup and read
 * later by the click handler and the background request, so both setup steps must run before any
 * click. finalizeTask performs the network call off the main thread and handleResponse interprets
 * its body on the main thread.
 */
package com.lanmero.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Task_Sum extends AppCompatActivity {

    /**
     * Shared by finalizeTask, which shows it before the request, and handleResponse, which hides
     * it on every reply path.
     */
    ProgressDialog progress;

    String useranswer,taskno,taskid,taskkey,ttype;

    /**
     * result is the expected answer for the operands N1 and N2 shown on screen; the click handler
     * compares the user's input against it.
     */
    int result,N1,N2;
    String op;

    /**
     * Inclusive bounds read by randomNo; bindDefaultData reassigns them for the subtraction
     * branch, so later draws use the new range.
     */
    int min =1, max =5;
    private TextView No1,No2;
    private TextView txt_operation;
    private Button Sum_btn;
    private EditText Edt_sum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task__sum);

        progress = new ProgressDialog(this);

        StaticMethodClass.loadadswithoutbanner(this,"2");

        intializePreference();

        bindDefaultData();

        Sum_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The untrimmed text is what gets compared, while the emptiness check below trims,
                // so whitespace-only input counts as empty but "7 " never equals "7".
                useranswer=Edt_sum.getText().toString();

                if (Edt_sum.getText().toString().trim().length() == 0) {
                    Edt_sum.setError("Sum is not entered");
                    Edt_sum.requestFocus();
                } else if (!String.valueOf(result).equals(useranswer)) {
                    new SweetAlertDialog(Task_Sum.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Oops !")
                            .setContentText("Wrong Answer")
                            .show();
                } else {

                    // Only a correct answer reaches the server.
                    new finalizeTask().execute();

                }

            }
        });
    }

    /**
     * Uniform integer in [min, max], both ends included: with min=5 and max=10, nextInt(6) gives
     * 0..5 and adding 5 gives 5..10.
     */
    private int randomNo(){
        return new Random().nextInt((max-min)+1)+min;
    }

    /**
     * Reads the saved identifiers used to build the completion URL, redirecting and finishing when
     * the user or task key is missing. ttype becomes "s" for key "0" and "c" for key "1"; any
     * other key leaves it unset.
     */
    void intializePreference()
    {
        SharedPreferences prefs = getSharedPreferences("gio24Login", Context.MODE_PRIVATE);

        if (prefs.getString("sno", "").isEmpty()){

            startActivity(new Intent(getApplicationContext(),MainActivity.class));
            finish();
            return;
        }

        taskid=prefs.getString("taskid","");
        taskkey=prefs.getString("tskid","");
        taskno=prefs.getString("taskno","");

        if(taskkey.isEmpty()){
            taskkey = "notset";
            startActivity(new Intent(this,GIO_1_initiate.class));
            finish();
            return;
        }
        if(taskkey.equals("0")){ttype="s";}
        if(taskkey.equals("1")){ttype="c";}



    }

    void bindDefaultData()
    {
        No1=findViewById(R.id.no1);
        No2 =findViewById(R.id.no2);
        txt_operation=findViewById(R.id.txt_operation);
        Sum_btn=findViewById(R.id.Sum_Btn);
        Edt_sum=findViewById(R.id.edt_sum);


        // nextInt(2) yields 0 or 1, selecting addition or subtraction.
        op=String.valueOf(new Random().nextInt(2));

        if(op.equals("0"))
        {
            txt_operation.setText("+");
            // Both operands come from the default 1..5 range, so the sum lies between 2 and 10.
            N1=randomNo();
            N2=randomNo();
            result=N1+N2;

        }
        if(op.equals("1"))
        {

            // N2 is drawn from 1..5, N1 from 5..10, so the difference is never negative
            N2=randomNo();
            // These bounds stay in effect for any later call to randomNo.
            min=5;max=10;
            N1=randomNo();
            result=N1-N2;
            txt_operation.setText("-");
        }
        if(op.equals("2"))
        {
            min=1;max=4;
            N1=2;
            N2=randomNo();
            result=N1*N2;
            txt_operation.setText("*");
        }

        // The operator symbol was set inside the chosen branch; only the operands are shown here.
        No1.setText(String.valueOf(N1));
        No2.setText(String.valueOf(N2));
    }

    /**
     * Sends a GET to the completion endpoint with taskid, ttype and taskno as query parameters and
     * returns the response body with each line followed by a newline, or null when any exception
     * occurs.
     */
    class finalizeTask  extends AsyncTask<Void, Void, String> {
        private Exception exception;

        @Override
        protected void onPreExecute() {
            StaticMethodClass.showProgress(progress);
        }

        protected String doInBackground(Void... params) {
            try {
                URL url = new URL("https://tasks.example/RemoteCommandRSGIO.asmx/setTaskAppComplete?keyofuser="+taskid+"&ttype="+ttype+"&tskno="+taskno);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    // HttpURLConnection throws here for error status codes, so a server error also
                    // ends in the null result.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();

                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    bufferedReader.close();
                    return stringBuilder.toString();

                } finally {
                    // Runs whether reading succeeded or threw, releasing the connection before the
                    // result or null is returned.
                    urlConnection.disconnect();
                }

            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            handleResponse(response);
        }
    }

    /**
     * A null body shows a network error. Status "1" shows a success dialog and status "0" a
     * failure dialog, and both open GIO_5_CompleteProcess on confirm. Other status values only
     * hide the progress dialog, while unparsable JSON or a missing "status" key shows a retry
     * message.
     */
    private void handleResponse(String response) {
        if (response == null) {
            StaticMethodClass.hideProgress(progress);
            new SweetAlertDialog(Task_Sum.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Network Error")
                    .setContentText("Slow internet connection.")
                    .show();
        } else {
            StaticMethodClass.hideProgress(progress);
            try {
                JSONObject jsonObject = new JSONObject(response);
                String jsonStatus =jsonObject.getString("status");

                if (jsonStatus.equals("1")) {
                    new SweetAlertDialog(Task_Sum.this, SweetAlertDialog.SUCCESS_TYPE)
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

                else if (jsonStatus.equals("0")) {
                    new SweetAlertDialog(Task_Sum.this, SweetAlertDialog.ERROR_TYPE)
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

            } catch (JSONException e) {
                new SweetAlertDialog(Task_Sum.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Network Error")
                        .setContentText("Kindly try again.")
                        .show();

            }
        }
    }
    /**
     * Leaving out the call to super keeps the back key from closing this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
