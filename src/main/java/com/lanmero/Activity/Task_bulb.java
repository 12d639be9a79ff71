/*
 * Runs a tap-to-reveal task. On creation it reads the session and task keys from the gio24Login
 * preferences, fetches the task's image URL and hint in the background, and shows the hint.
 * Tapping the bulb loads that image into it, and five seconds later the completion button appears;
 * its click reports the task complete and ends in a dialog leading to GIO_5_CompleteProcess. A
 * missing login or task key sends the user to MainActivity or GIO_1_initiate, and a failed or
 * rejected fetch sends them to GIO_4_TaskDetails. The fields set by intializePreference and
 * bindGrid are the shared state that both click handlers read.
 */
package com.lanmero.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lanmero.R;
import com.lanmero.utils.StaticMethodClass;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class Task_bulb extends AppCompatActivity {

    private ImageView bulb;
    /**
     * taskid is sent as the sno parameter of the image query and as keyofuser when finalizing;
     * ttype is derived from taskkey, and sno is only read from preferences.
     */
    String taskid,taskkey,taskno,sno,ttype;
    private Button BulbBtn;
    /**
     * Stays empty until bindGrid receives status "1". The bulb click ignores taps while it is
     * empty, so the button cannot be revealed before a successful fetch.
     */
    String imgURl="";
    private TextView txt_mainHint;
    /**
     * One dialog instance is reused by every finalizeTask run, shown in onPreExecute and hidden in
     * onPostExecute.
     */
    ProgressDialog progress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_bulb);

        StaticMethodClass.loadadswithoutbanner(Task_bulb.this,"2");

        progress=new ProgressDialog(this);
        this.bulb=findViewById(R.id.bulb) ;
        BulbBtn=findViewById(R.id.Bulb_Btn);

        txt_mainHint=findViewById(R.id.txt_mainHint);

        // intializePreference may start another screen and call finish(). isFinishing() then stops
        // onCreate here, so no fetch starts and no listeners are bound on a closing screen.
        intializePreference();
        if (isFinishing()) return;

        // The request runs off the UI thread; onPostExecute fills imgURl and the hint view back on
        // the UI thread.
        new bindGrid().execute();

        this.bulb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imgURl.isEmpty()) return;
                // fit() plus centerInside() scales the downloaded image to the ImageView's
                // measured bounds while keeping its aspect ratio.
                Picasso.with(getApplicationContext()).load(imgURl).fit().centerInside().into(bulb);
                Toast.makeText(Task_bulb.this, "Kindly wait for few second to complete task", Toast.LENGTH_SHORT).show();

                // Each tap posts its own delayed reveal, so repeated taps queue several runnables;
                // setting an already visible button visible again changes nothing.
                Handler handler =new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BulbBtn.setVisibility(View.VISIBLE);
                    }
                },5000);
            }
        });

        BulbBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click starts a fresh finalizeTask; an AsyncTask instance can run only once.
                new finalizeTask().execute();
            }
        });
    }



    /**
     * Fetches the bulb task as a raw JSON string; a null result stands for any failure.
     */
    class bindGrid extends AsyncTask<Void, Void, String> {
        private Exception exception;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(Void... values) {



            try {


                // The query parameter named sno carries taskid, not the sno preference.
                URL url = new URL("https://tasks-portal.example/RemoteCommand.asmx/getTaskBulb?sno=" + taskid);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder builder = new StringBuilder();

                    String line;


                    while((line=bufferedReader.readLine())!=null){
                        // Each line gets a trailing newline; JSONObject parsing ignores that
                        // trailing whitespace.
                        builder.append(line).append("\n");

                    }
                    bufferedReader.close();
                    return builder.toString();
                }
                finally {
                    // Runs on both the normal return and an exception, so the connection is
                    // released either way.
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                return null;
            }
        }

        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // With no response the user is sent back to GIO_4_TaskDetails; this activity is not
            // finished here.
            if (response==null) {
                Toast.makeText(Task_bulb.this, "Slow Internet issue", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Task_bulb.this, GIO_4_TaskDetails.class);
                startActivity(intent);
            }else {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when "status" is absent, which lands in the
                    // catch below.
                    String status = jsonObject.getString("status");

                    // Status "1" needs both the imgURl and hint keys. If hint is missing, imgURl
                    // is already assigned before the JSONException routes to the catch.
                    if (status.equals("1")) {

                        imgURl= jsonObject.getString("imgURl");
                        txt_mainHint.setText(jsonObject.getString("hint"));

                    }
                    // Status values other than "1" and "0" leave the screen unchanged, with no
                    // image URL and no redirect.
                    if (status.equals("0")) {
                        Toast.makeText(Task_bulb.this, "Please try again", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Task_bulb.this, GIO_4_TaskDetails.class);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    Toast.makeText(Task_bulb.this, "Please try again", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Task_bulb.this, GIO_4_TaskDetails.class);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Loads session and task keys in order. Each early return follows finish(), leaving the later
     * fields null.
     */
    void intializePreference() {
        SharedPreferences pref = getSharedPreferences("gio24Login", Context.MODE_PRIVATE);

        // An empty default means a missing sno key is treated the same as an empty one.
        if (pref.getString("sno", "").isEmpty()) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        sno= pref.getString("sno", "");

        taskid = pref.getString("taskid", "");
        // The tskid preference holds the task kind: "0" maps ttype to "s" and "1" maps it to "c".
        // Any other non-empty value leaves ttype null, which then appears as the text "null" in
        // the finalize URL.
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
     * Reports completion with taskid, ttype and taskno as query parameters. The progress dialog
     * covers the time between onPreExecute and onPostExecute.
     */
    class finalizeTask extends AsyncTask<Void, Void, String> {

        private Exception exception;

        @Override
        protected void onPreExecute() {
            StaticMethodClass.showProgress(progress);

        }

        protected String doInBackground(Void... urls) {

            try {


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

            // Both branches hide the progress dialog before showing any result dialog.
            if (response==null) {
                StaticMethodClass.hideProgress(progress);
                new SweetAlertDialog(Task_bulb.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Network Error")
                        .setContentText("Slow internet connection.")

                        .show();

            }else{
                StaticMethodClass.hideProgress(progress);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");

                    // Only this dialog's confirm button navigates; dismissing it another way
                    // leaves the user on this screen.
                    if (status.equals("1")) {
                        new SweetAlertDialog(Task_bulb.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Congratulations, Right Answer.")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    public void onClick(SweetAlertDialog sDialog) {
                                        Intent intent = new Intent (getApplicationContext(),GIO_5_CompleteProcess.class);
                                        startActivity(intent);
                                    }
                                })
                                .show();
                    }

                    // The failure dialog's confirm button also opens GIO_5_CompleteProcess, the
                    // same destination as the success dialog.
                    if (status.equals("0")) {
                        new SweetAlertDialog(Task_bulb.this, SweetAlertDialog.ERROR_TYPE)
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
                    // Unparsable JSON or a missing status shows an error without navigating, so
                    // the completion button can be pressed again.
                    new SweetAlertDialog(Task_bulb.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Network Error")
                            .setContentText("Kindly try again.")

                            .show();
                }
            }

        }
    }

    /**
     * Back presses are consumed without calling super, so the back key does not close this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
