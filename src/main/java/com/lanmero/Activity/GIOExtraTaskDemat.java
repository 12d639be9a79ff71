/*
 * Collects four account details for an extra task, checks that none is empty, submits them with
 * the stored task keys to a remote task service, and reports the result. onCreate first sends
 * users without a stored "sno" back to MainActivity. It then reads task data that earlier screens
 * put in the "gio24Login" preferences, and intializePreference lets the screen stay only when
 * "tskid" is "2", the value GIO_1_initiate writes for its extra-task button. The submit button
 * runs finalizeExtraTask: its background step builds a GET query from the fields, and its UI step
 * parses a JSON status and shows a success or failure dialog. The options menu and blinking
 * notification badge work as on the other task screens.
 */
package com.lanmero.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lanmero.R;
import com.lanmero.utils.StaticMethodClass;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GIOExtraTaskDemat extends AppCompatActivity {


    /**
     * Created in onCreate before the submit listener is attached, then shown in onPreExecute and
     * hidden in onPostExecute of finalizeExtraTask.
     */
    ProgressDialog progress;
    String tskno ="";
    private TextView taskno,title,txt_clientID,txt_panno,txt_beni_mobno,txt_beni_name;
    String url = "";
    /**
     * Query values for the submit request: f_taskid is sent as keyofuser, f_ttype as ttype and
     * f_taskno as tskno, while f_taskkey holds the stored "tskid" that intializePreference tests.
     */
    String f_taskno,f_taskkey,f_ttype,f_taskid;
    String taskkey = "";
    private Button btn_adddemat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gioextra_task_demat);
        StaticMethodClass.loadbanner(GIOExtraTaskDemat.this,"1");
        progress=new ProgressDialog(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Validate Demat Account");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SharedPreferences sharedPreferences = getSharedPreferences("gio24Login", Context.MODE_PRIVATE);
        String sno = sharedPreferences.getString("sno","");
        // An empty "sno" is treated as logged out: MainActivity is started, this screen is
        // finished, and the return skips view binding so nothing below runs.
        if(sno.isEmpty()){
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
            finish();
            return;
        }
        taskno = findViewById(R.id.taskno);
        title = findViewById(R.id.titleval);
        btn_adddemat = findViewById(R.id.btn_adddemat);
        txt_clientID = findViewById(R.id.txt_clientID);
        txt_panno = findViewById(R.id.txt_panno);
        txt_beni_mobno = findViewById(R.id.txt_beni_mobno);
        txt_beni_name = findViewById(R.id.txt_beni_name);
        // The stored "taskno" is both shown here and kept in f_taskno for the request; "taskid"
        // and "tskid" go into different fields, so swapping those keys would send the wrong value.
        taskno.setText(sharedPreferences.getString("taskno",""));
        title.setText(sharedPreferences.getString("title",""));
        tskno = sharedPreferences.getString("tskno","");
        f_taskid = sharedPreferences.getString("taskid","");
        f_taskkey = sharedPreferences.getString("tskid","");
        f_taskno = sharedPreferences.getString("taskno","");
        // Must run after f_taskkey is read above, because it decides from that value whether this
        // screen stays open.
        intializePreference();

        btn_adddemat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // matches("") is true only for an empty string, so each check blocks just empty
                // fields; they are tested in the order name, mobile, PAN, client ID, and only the
                // first empty one gets a toast.
                if (txt_beni_name.getText().toString().matches("")){
                    Toast.makeText(GIOExtraTaskDemat.this,"Enter User Name",Toast.LENGTH_SHORT).show();
                    return;
                }
                else if (txt_beni_mobno.getText().toString().matches("")){
                    Toast.makeText(GIOExtraTaskDemat.this,"Enter Mobile Number",Toast.LENGTH_SHORT).show();
                    return;
                }
                else if (txt_panno.getText().toString().matches("")){
                    Toast.makeText(GIOExtraTaskDemat.this,"Enter PAN Number",Toast.LENGTH_SHORT).show();
                    return;
                }
                else if (txt_clientID.getText().toString().matches("")){
                    Toast.makeText(GIOExtraTaskDemat.this,"Enter Client-ID",Toast.LENGTH_SHORT).show();
                    return;
                }
                else{

                    // A fresh task instance is made per tap because an AsyncTask can be executed
                    // only once; the field texts are read again when the URL is built.
                    new finalizeExtraTask().execute();

                }


            }
        });
    }

    /**
     * Only a "tskid" of "2" keeps this screen. Any other value, including the empty default for a
     * missing key, marks the key "notset", opens GIO_1_initiate and finishes. For "2" the request
     * type becomes "et".
     */
    void intializePreference() {
        if (!f_taskkey.equals("2")) {
            f_taskkey = "notset";
            startActivity(new Intent(GIOExtraTaskDemat.this, GIO_1_initiate.class));
            finish();
        }
        if(f_taskkey.equals("2")) {
            f_ttype = "et";
        }

    }

    /**
     * Opens GIO_1_initiate in place of the default back handling; this activity is not finished
     * here.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(GIOExtraTaskDemat.this,  GIO_1_initiate.class);
        startActivity(i);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        setupBadge(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Reads "noticount" (default "0") and shows it in a blinking badge when nonzero, capped at 99,
     * so 150 shows "99" and 0 hides the badge. The badge step is skipped if the action view has no
     * notification_badge, but the click handler is still set.
     */
    private void setupBadge(Menu menu) {
        final SharedPreferences sharedfornoti=getSharedPreferences("gio24Login", Context.MODE_PRIVATE);
        int noticount=Integer.parseInt(sharedfornoti.getString("noticount","0"));
        final MenuItem menuItem = menu.findItem(R.id.Notification);

        View actionView = menuItem.getActionView();
        final TextView textNoticifationItemCount = actionView.findViewById(R.id.notification_badge);

        if (textNoticifationItemCount != null) {
            if (noticount ==0) {
                if (textNoticifationItemCount.getVisibility() != View.GONE) {
                    textNoticifationItemCount.setVisibility(View.GONE);
                }
            } else {
                Animation anim = new AlphaAnimation(1.0f, 0.0f); //to change visibility from visible to invisible
                anim.setDuration(1000); //1 second duration for each animation cycle
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(Animation.INFINITE); //repeating indefinitely
                anim.setRepeatMode(Animation.REVERSE); //animation will start from end point once ended.
                textNoticifationItemCount.startAnimation(anim); //to start animation
                textNoticifationItemCount.setText(String.valueOf(Math.min(noticount, 99)));

                if (textNoticifationItemCount.getVisibility() != View.VISIBLE) {
                    textNoticifationItemCount.setVisibility(View.VISIBLE);
                }
            }
        }

        // A tap on the badge view removes the stored count so later screens start without a badge,
        // stops the blink, hides the badge, and passes the Notification item on so its branch
        // opens the notification list.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Home (the up arrow) opens GIO_1_initiate without returning early, so the result still
        // comes from the superclass call at the end.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(GIOExtraTaskDemat.this, GIO_1_initiate.class));
        } else if (item.getItemId() == R.id.Logout) {
            // Logout only starts MainActivity; no stored preference is removed in this method.
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
            return true;
        }
        else if (item.getItemId() == R.id.Notification) {
            Intent i = new Intent(getApplicationContext(), NotificationActivity.class);
            startActivity(i);
            return true;
        }
        else if (item.getItemId() == R.id.referal) {
            Intent i = new Intent(getApplicationContext(), ReferalActivity.class);
            startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Submits the extra-task form off the main thread; onPreExecute and onPostExecute run on the
     * UI thread before and after doInBackground.
     */
    class finalizeExtraTask extends AsyncTask<Void, Void, String> {
        private Exception exception;

        protected void onPreExecute() {
            StaticMethodClass.showProgress(progress);
        }

        /**
         * Sends the stored task keys and the four trimmed fields as a GET query and reads the
         * whole body line by line. Any exception returns null, including the one getInputStream
         * throws for an HTTP error status.
         */
        protected String doInBackground(Void... urls) {
            try {
                // user-entered values are URL-encoded so spaces or '&' don't break the query
                URL url = new URL("https://tasks-api.example/RemoteCommandRSGIO.asmx/setExtraTaskAppComplete?keyofuser="+f_taskid+"&ttype="+f_ttype+"&tskno="+f_taskno+"&name="+
                        URLEncoder.encode(txt_beni_name.getText().toString().trim(), "UTF-8")+"&mobno="+ URLEncoder.encode(txt_beni_mobno.getText().toString().trim(), "UTF-8")+"&panno="+ URLEncoder.encode(txt_panno.getText().toString().trim(), "UTF-8")+
                        "&clientid="+URLEncoder.encode(txt_clientID.getText().toString().trim(), "UTF-8"));
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        // Each line is rejoined with "\n"; the JSON parser treats these as
                        // whitespace.
                        stringBuilder.append(line).append("\n");
                    }
                    bufferedReader.close();
                    return stringBuilder.toString();
                } finally {
                    // Runs after a successful read and after a failed one, so the connection is
                    // released before the outer catch turns an error into null.
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                return null;
            }
        }

        protected void onPostExecute(String response) {
            // null means the request itself failed and is shown as a network error; otherwise the
            // progress dialog is hidden first and the body must be a JSON object with a "status"
            // value.
            if (response == null) {
                StaticMethodClass.hideProgress(progress);
                new SweetAlertDialog(GIOExtraTaskDemat.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Network Error")
                        .setContentText("Slow internet connection.")
                        .show();
            } else {
                StaticMethodClass.hideProgress(progress);
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    // A status of "1" shows a success dialog whose confirm button opens
                    // GIO_5_CompleteProcess, "0" shows a failure dialog, and any other status
                    // shows nothing.
                    if(status.equals("1")){
                        new SweetAlertDialog(GIOExtraTaskDemat.this,SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Congratulations, Task Completed.")

                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        Intent i = new Intent(getApplicationContext(), GIO_5_CompleteProcess.class);
                                        startActivity(i);
                                    }
                                })
                                .show();
                    }else if (status.equals("0")){
                        new SweetAlertDialog(GIOExtraTaskDemat.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Task failed")
                                .setContentText("Task Not Completed")
                                .show();

                    }

                } catch (JSONException ex) {
                    // Reached when the body is not a JSON object or has no "status" key, since
                    // getString throws JSONException for a missing key.
                    new SweetAlertDialog(GIOExtraTaskDemat.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Network Error")
                            .setContentText("Kindly try again.")
                            .show();
                }
            }
        }
    }
}
