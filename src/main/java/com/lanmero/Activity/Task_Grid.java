/*
 * Runs a four-image picking task. On creation it reads the session and task identifiers from the
 * "gio24Login" preferences, then bindGrid fetches the grid, fills four image views and a hint, and
 * stores the correct position number in answer. Tapping an image compares its position with
 * answer. A match runs finalizeTask, which reports completion to the service; a mismatch only
 * shows an error dialog. intializePreference must run before either network task, because both
 * build their URLs from the fields it fills.
 */
package com.lanmero.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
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

public class Task_Grid extends AppCompatActivity {

    ImageView img1,img2,img3,img4;
    /**
     * Filled from preferences by intializePreference; ttype is derived from taskkey rather than
     * read directly.
     */
    String sno,taskid,taskkey,ttype,taskno;
    TextView txt_mainHint;
    /**
     * The default "0" matches none of the choices "1" to "4", so every tap counts as incorrect
     * until bindGrid stores the real answer.
     */
    String answer="0";
    /**
     * Shared progress dialog; only finalizeTask shows and hides it.
     */
    ProgressDialog progress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task__grid);
        StaticMethodClass.loadadswithoutbanner(Task_Grid.this,"1");
        StaticMethodClass.loadadswithoutbanner(Task_Grid.this,"2");
        progress=new ProgressDialog(Task_Grid.this);
        txt_mainHint = findViewById(R.id.txt_mainHint);
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);
        img4 = findViewById(R.id.img4);

        intializePreference();
        // intializePreference may already have started another activity and called finish();
        // returning here skips the grid fetch and the click listeners for a closing screen.
        if (isFinishing()) return;
        // The fetch is asynchronous and the listeners below are attached at once, so a tap made
        // before the response arrives is still compared with the default "0".
        new bindGrid().execute();

        // Each image passes its fixed position as a string, which must match the format of the
        // "answer" value the service returns.
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
                    public  void onClick(View v){
                checkAnswer("1");
            }
        });
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public  void onClick(View v){
                checkAnswer("2");
            }
        });
        img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public  void onClick(View v){
                checkAnswer("3");
            }
        });
        img4.setOnClickListener(new View.OnClickListener() {
            @Override
            public  void onClick(View v){
                checkAnswer("4");
            }
        });
    }

    /**
     * Compares as strings. For example, with answer "3", tapping img3 passes "3" and starts
     * finalizeTask, while tapping img1 shows the error and leaves everything unchanged so the user
     * can try again. Each further correct tap starts another finalizeTask.
     */
    void checkAnswer(String choice)
    {
        if(answer.equals(choice))
        {
            new finalizeTask().execute();
        }
        else {

            new SweetAlertDialog(Task_Grid.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Error !")
                    .setContentText("Incorrect Answer")
                    .show();
        }
    }

    /**
     * Either redirects away and finishes, or fills sno, taskid, taskkey, taskno and ttype for the
     * network tasks.
     */
    void intializePreference()
    {
        SharedPreferences preferences=getSharedPreferences("gio24Login",MODE_PRIVATE);
        // No stored "sno" means no logged-in session, so the user is sent to MainActivity.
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
        // An empty "tskid" sends the user back to GIO_1_initiate; the activity finishes, so the
        // "notset" value is never used.
        if(taskkey.isEmpty())
        {
            taskkey="notset";
            Intent i =new Intent(Task_Grid.this,GIO_1_initiate.class);
            startActivity(i);
            finish();
            return;
        }
        // "0" maps to "s" and "1" maps to "c". Any other value leaves ttype null, and string
        // concatenation then puts the text "null" into the completion URL.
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
     * super is not called, so Back does nothing; the screen is left only through the activities it
     * starts.
     */
    @Override
    public void onBackPressed() {
        // not back anyone please.
    }
    /**
     * Reports the solved task to the service and shows the result in a dialog.
     */
    class finalizeTask extends AsyncTask<Void, Void, String> {
        private Exception exception;



        @Override
        protected void onPreExecute() {
            StaticMethodClass.showProgress(progress);
        }

        protected String doInBackground(Void... urls) {
            // The values are concatenated without encoding, so they must already be valid in a
            // query string.
            String urlString = "https://tasks.example/RemoteCommand.asmx/setTaskAppComplete?keyofuser="+taskid+"&ttype="+ttype+"&tskno="+taskno; // URL to call
            try {
                URL url = new URL(urlString);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    // Reads the whole body line by line, adding a newline after each line; the
                    // body is parsed later as one JSON object.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    bufferedReader.close();
                    return stringBuilder.toString();
                } finally {
                    // Runs even when reading throws, so the connection is always released.
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                return null;
            }

        }

        /**
         * The progress dialog is hidden on every path before parsing. Status "1" and status "0"
         * both open GIO_5_CompleteProcess on confirm; any other status shows nothing.
         */
        protected void onPostExecute(String response) {
            if (response == null) {
                StaticMethodClass.hideProgress(progress);
                new SweetAlertDialog(Task_Grid.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Network Error")
                        .setContentText("Slow internet connection.")
                        .show();            } else{
                StaticMethodClass.hideProgress(progress);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");

                    if(status.equals("1")){
                        new SweetAlertDialog(Task_Grid.this, SweetAlertDialog.SUCCESS_TYPE)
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
                    else if (status.equals("0"))
                    {
                        new SweetAlertDialog(Task_Grid.this, SweetAlertDialog.ERROR_TYPE)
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
                    // Reached when the body is not JSON or has no "status" key.
                    new SweetAlertDialog(Task_Grid.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Network Error")
                            .setContentText("Kindly try again.")
                            .show();               }

            }
        }
    }

    /**
     * Loads the task's images, hint and correct answer from the service.
     */
    class bindGrid extends AsyncTask<Void, Void, String> {
        private Exception exception;



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(Void... urls) {
            // The query parameter is named sno, but its value is taskid.
            String urlString = "https://tasks.example/RemoteCommand.asmx/getTaskGridBind?sno="+taskid; // URL to call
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
         * A null response, a status of "0" or a parse failure each show a toast and open
         * GIO_4_TaskDetails; this activity is not finished.
         */
        protected void onPostExecute(String response) {

            super.onPostExecute(response);

            if (response == null) {

                Toast.makeText(Task_Grid.this,"Slow Internet issue",Toast.LENGTH_SHORT).show();
                Intent t =new Intent(Task_Grid.this,GIO_4_TaskDetails.class);
                startActivity(t);

            } else{
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");

                    if(status.equals("1")){

                        // Stored before the images load, so taps are checked against the real
                        // answer as soon as this runs, even while the images are still
                        // downloading.
                        answer=jsonObject.getString("answer");
                        // Picasso loads each URL asynchronously, so the images appear after this
                        // method returns.
                        Picasso.with(getApplicationContext())
                                .load(jsonObject.getString("img1"))
                                .into(img1);
                        Picasso.with(getApplicationContext())
                                .load(jsonObject.getString("img2"))
                                .into(img2);
                        Picasso.with(getApplicationContext())
                                .load(jsonObject.getString("img3"))
                                .into(img3);
                        Picasso.with(getApplicationContext())
                                .load(jsonObject.getString("img4"))
                                .into(img4);
                        // Concatenating with a String keeps only the plain text of the converted
                        // HTML, so any styling is dropped.
                        txt_mainHint.setText("Hint : " + Html.fromHtml(jsonObject.getString("hint")));
                    }
                    if (status.equals("0"))
                    {
                        Toast.makeText(Task_Grid.this,"Please try again",Toast.LENGTH_SHORT).show();
                        Intent t =new Intent(Task_Grid.this,GIO_4_TaskDetails.class);
                        startActivity(t);
                    }

                } catch (JSONException jsonerror) {

                    Toast.makeText(Task_Grid.this,"Please try again",Toast.LENGTH_SHORT).show();
                    Intent t =new Intent(Task_Grid.this,GIO_4_TaskDetails.class);
                    startActivity(t);

                }

            }
        }
    }
}
