/*
 * Shows a web page chosen by the server for a server-given time, then lets the user report the
 * task as complete. After reading identifiers from shared preferences, or redirecting to
 * MainActivity or GIO_1_initiate when they are missing, onCreate starts bindGrid to fetch the page
 * link and wait time as JSON. handleResponseBindGrid loads that link into the WebView and starts a
 * countdown whose end reveals the next button. Pressing next runs finalizeTask, whose reply
 * handleResponseFinalizeTask interprets. The progress dialog, countdown counter and timer are
 * shared across these steps, and onDestroy cancels the timer.
 */
package com.lanmero.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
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

public class Task_WebView extends AppCompatActivity {

    /**
     * Shown before each request; during a page load it is passed to Mybrowser, which dismisses it
     * when the page finishes.
     */
    ProgressDialog progress;
    private String url,taskid,taskkey,ttype,taskno;
    /**
     * Replaced by the server's "time" value in milliseconds; tcount holds the whole seconds still
     * to display during the countdown.
     */
    private int TIME_OUT = 20000;
    private int tcount = 0;
    /**
     * Kept in a field so onDestroy can cancel it.
     */
    private CountDownTimer timer;
    private WebView Promo_WebView;
    private Button Promo_next;
    private TextView Promo_Text;
    private String sno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task__web_view);

        StaticMethodClass.loadbanner(this,"2");

        progress = new ProgressDialog(this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The views looked up next come from this layout.
        setContentView(R.layout.activity_promotional_webview);

        Promo_next = findViewById(R.id.promo_next_Btn);
        Promo_WebView = findViewById(R.id.promo_WebView);
        Promo_Text = findViewById(R.id.promo_text);
        intializePreference();
        // intializePreference may already have called finish(); returning here keeps the request
        // and click handler from starting for a closing activity.
        if (isFinishing()) return;

        new bindGrid().execute();

        Promo_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // No answer is checked here; the button is made visible by the countdown's
                // onFinish.
                new finalizeTask().execute();

            }
        });


    }

    void intializePreference()
    {
        SharedPreferences prefs = getSharedPreferences("gio24Login", Context.MODE_PRIVATE);

        // A user without a saved sno is sent back to MainActivity.
        if (prefs.getString("sno", "").isEmpty()){

            startActivity(new Intent(getApplicationContext(),MainActivity.class));
            finish();
            return;
        }

        sno=prefs.getString("sno","");
        taskid=prefs.getString("taskid","");
        taskkey=prefs.getString("tskid","");
        taskno=prefs.getString("taskno","");

        // A missing task key sends the user to GIO_1_initiate to start a task.
        if(taskkey.isEmpty()){
            taskkey = "notset";
            startActivity(new Intent(this,GIO_1_initiate.class));
            finish();
            return;
        }
        // Key "0" maps to ttype "s" and key "1" to "c"; other keys leave ttype unset for the
        // completion URL.
        if(taskkey.equals("0")){ttype="s";}
        if(taskkey.equals("1")){ttype="c";}

    }

    /**
     * Fetches the page description, passing taskid as the sno parameter, and returns the response
     * body with each line followed by a newline, or null when any exception occurs.
     */
    class bindGrid extends AsyncTask<Void, Void, String> {
        private Exception exception;

        @Override
        protected void onPreExecute() {
            StaticMethodClass.showProgress(progress);
        }

        protected String doInBackground(Void... params) {
            try {
                URL url = new URL("https://tasks.example/RemoteCommandRSGIO.asmx/getTaskWebView?sno=" + taskid);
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
                    // Releases the connection whether reading succeeded or threw.
                    urlConnection.disconnect();
                }

            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            handleResponseBindGrid(response);
        }
    }

    /**
     * A null body, status "0" or unparsable JSON hides the progress dialog, shows a toast and
     * opens GIO_4_TaskDetails without finishing this screen. Status "1" loads the page and starts
     * the countdown, leaving the dialog for Mybrowser to dismiss.
     */
    private void handleResponseBindGrid(String response) {
        try {
            if (response == null) {
                StaticMethodClass.hideProgress(progress);
                Toast.makeText(Task_WebView.this, "Slow Internet issue", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(Task_WebView.this, GIO_4_TaskDetails.class));
            } else {

                JSONObject jsonObject = new JSONObject(response);
                String jsonStatus = jsonObject.getString("status");

                if (jsonStatus.equals("1")) {

                    url = jsonObject.getString("webviewLink");
                    // the browser client dismisses the progress dialog once the page has loaded
                    Promo_WebView.setWebViewClient(new Mybrowser(progress));
                    // JavaScript and automatic image loading are turned on for the loaded page.
                    Promo_WebView.getSettings().setLoadsImagesAutomatically(true);
                    Promo_WebView.getSettings().setJavaScriptEnabled(true);
                    Promo_WebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                    Promo_WebView.loadUrl(url);


                    // Example: a "time" of "20500" gives tcount 20 through integer division, so
                    // the timer runs 20000 ms and the extra 500 ms is dropped.
                    TIME_OUT=Integer.valueOf(jsonObject.getString("time"));
                    tcount=TIME_OUT/1000;
                    // Ticks every 1000 ms. Each tick shows the current tcount in two languages and
                    // then decrements it, so with tcount 20 the first text shows 20 and later
                    // ticks count down from there.
                    timer = new CountDownTimer(tcount * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            Promo_Text.setText("Please Wait For " + String.valueOf(tcount) + " sec\n\n"+ String.valueOf(tcount)+" सेकंड के लिए प्रतीक्षा करें");
                            tcount = tcount - 1;
                        }

                        @Override
                        public void onFinish() {
                            // The counter is zeroed and the waiting text is swapped for the next
                            // button, which is the only way forward from this screen.
                            tcount = 0;
                            Promo_Text.setVisibility(View.GONE);
                            Promo_next.setVisibility(View.VISIBLE);
                        }
                    }.start();

                }

                else if (jsonStatus.equals("0")) {
                    StaticMethodClass.hideProgress(progress);
                    Toast.makeText(Task_WebView.this, "Please try again", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(Task_WebView.this,GIO_4_TaskDetails.class));
                }
            }
        }
        catch (JSONException e)
        {
            StaticMethodClass.hideProgress(progress);
            Toast.makeText(Task_WebView.this, "Please try again", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(Task_WebView.this,GIO_4_TaskDetails.class));
        }

    }

    /**
     * Takes the activity's shared progress dialog, sets a non-cancelable "Loading..." message on
     * it and shows it at once. It dismisses the dialog when a page finishes loading and shows a
     * toast when loading fails.
     */
    public class Mybrowser extends WebViewClient {
        ProgressDialog pd=new ProgressDialog(Task_WebView.this);
        public Mybrowser(ProgressDialog pd) {
            this.pd = pd;
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.show();
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Loading the URL here and returning true keeps every link inside this WebView instead
            // of handing it to another app.
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A page finish arrives for every navigation, so the check avoids dismissing a dialog
            // that is already closed.
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Toast.makeText(getApplicationContext(), "Error:" + description, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a GET to the completion endpoint with taskid, ttype and taskno as query parameters,
     * returning the response body or null when any exception occurs.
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
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();

                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    bufferedReader.close();
                    return stringBuilder.toString();

                } finally {
                    // Releases the connection whether reading succeeded or threw.
                    urlConnection.disconnect();
                }

            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            handleResponseFinalizeTask(response);
        }
    }

    /**
     * A null body shows a network error. Status "1" shows a success dialog and status "0" a
     * failure dialog, and both open GIO_5_CompleteProcess on confirm. Other statuses only hide the
     * progress dialog, and unparsable JSON shows a retry message.
     */
    private void handleResponseFinalizeTask(String response) {
        if (response == null) {
            StaticMethodClass.hideProgress(progress);
            new SweetAlertDialog(Task_WebView.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Network Error")
                    .setContentText("Slow internet connection.")
                    .show();
        } else {
            StaticMethodClass.hideProgress(progress);
            try {
                JSONObject jsonObject = new JSONObject(response);
                String jsonStatus =jsonObject.getString("status");

                if (jsonStatus.equals("1")) {
                    new SweetAlertDialog(Task_WebView.this, SweetAlertDialog.SUCCESS_TYPE)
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
                    new SweetAlertDialog(Task_WebView.this, SweetAlertDialog.ERROR_TYPE)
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
                new SweetAlertDialog(Task_WebView.this, SweetAlertDialog.ERROR_TYPE)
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

    @Override
    protected void onDestroy() {
        // Stops pending ticks so the countdown no longer updates this activity's views after it is
        // destroyed; the timer is still null when no page link was received.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }
}
