/*
 * Runs the login. onCreate wipes the stored login in "gio24Login", and the button then validates
 * the two fields and starts userlogin. That AsyncTask calls the login endpoint off the main
 * thread. In onPostExecute it copies the answer's fields into "gio24Login", opens PayDashboard and
 * finishes. The mobile and password fields carry the input from the click handler to the
 * background step. The other screens read what this class stores, and an empty "sno" is their sign
 * that no one is logged in.
 */
package com.lanmero.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanmero.R;
import com.lanmero.utils.StaticMethodClass;

import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher and login screen, and the screen every Logout opens. Opening it clears the stored
 * login ("gio24Login"); a good login stores the user's fields there and opens PayDashboard.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The fields of the login answer that are stored in "gio24Login" under the same names. The
     * other screens read them; only the money figures are refreshed later, by walletupdate.
     */
    private static final String[] LOGIN_FIELDS = {
            "sno", "name", "usermobile", "idstatus", "spon_name", "spon_id", "taskid",
            "today_date", "yesterday_date",
            "today_freetaskstatus", "today_freetaskpending", "today_freetaskcompleted",
            "today_paidtaskstatus", "today_paidtaskpending", "today_paidtaskcompleted",
            "yesterday_freetaskstatus", "yesterday_paidtaskstatus",
            "appnewtasktype", "noticount", "apps", "baseurl", "ref_link", "quote", "quoteimg",
            "balance", "allbalance", "smoney", "cmoney", "allsmoney", "allcmoney",
            "today_smoney", "yesterday_smoney", "today_cmoney", "yesterday_cmoney",
            "extrataskincome", "extrataskincometotal", "leadpoints", "t_leadpoints"
    };

    private EditText edt_mobile, edt_password;
    private Button btn_login;
    ProgressDialog progress;
    /**
     * Set by the click handler just before the task starts, and read by doInBackground when it
     * builds the URL.
     */
    String mobile = "", password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StaticMethodClass.loadbanner(this, "0");
        progress = new ProgressDialog(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Login");

        // Logging out is opening this screen: the stored login goes first.
        SharedPreferences.Editor editor = getSharedPreferences("gio24Login", MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();

        edt_mobile = findViewById(R.id.edt_mobile);
        edt_password = findViewById(R.id.edt_password);
        btn_login = findViewById(R.id.btn_login);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mobile number is trimmed, but the password is kept exactly as typed, so
                // leading or trailing spaces stay part of it.
                mobile = edt_mobile.getText().toString().trim();
                password = edt_password.getText().toString();
                // Both fields are checked before deciding, so each empty field gets its own error
                // at once; the request starts only when both are filled.
                boolean valid = true;
                if (mobile.isEmpty()) {
                    edt_mobile.setError("Enter Mobile Number");
                    valid = false;
                }
                if (password.isEmpty()) {
                    edt_password.setError("Enter Password");
                    valid = false;
                }
                if (valid) {
                    StaticMethodClass.showProgress(progress);
                    new userlogin().execute();
                }
            }
        });
    }

    class userlogin extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // Both values are URL-encoded, so a password containing & or = stays a single
                // parameter; any failure in building or fetching returns null.
                URL url = new URL("https://app-one.example/RemoteCommand.asmx/login?mobile="
                        + URLEncoder.encode(mobile, "UTF-8")
                        + "&password=" + URLEncoder.encode(password, "UTF-8"));
                return StaticMethodClass.getText(url);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Closed first, so every outcome below, including a null answer, leaves no dialog
            // showing.
            StaticMethodClass.hideProgress(progress);
            if (response == null) {
                Toast.makeText(MainActivity.this, "Slow Internet Issue", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                if (status.equals("1")) {
                    SharedPreferences.Editor editor = getSharedPreferences("gio24Login", MODE_PRIVATE).edit();
                    // Only fields present in the answer are written. A missing field keeps
                    // whatever is already stored, which after onCreate's clear is nothing, so
                    // readers fall back to their defaults.
                    for (String field : LOGIN_FIELDS) {
                        if (jsonObject.has(field)) {
                            // org.json's getString turns numbers and booleans into text, so
                            // figures such as "balance" are stored as strings; BadgeMenuActivity
                            // parses "noticount" back with Integer.parseInt.
                            editor.putString(field, jsonObject.getString(field));
                        }
                    }
                    // apply writes to disk in the background, but the in-memory values are visible
                    // at once, so PayDashboard, started next, already reads them.
                    editor.apply();

                    Intent intent = new Intent(MainActivity.this, PayDashboard.class);
                    startActivity(intent);
                    // finish takes the login screen off the back stack, so Back from PayDashboard
                    // does not return here.
                    finish();
                }
                // Status "0" shows the server's "msg"; any other value leaves the screen as it is.
                if (status.equals("0")) {
                    Toast.makeText(MainActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                // An answer that is not the expected JSON counts as no answer.
                Toast.makeText(MainActivity.this, "Slow Internet Issue", Toast.LENGTH_LONG).show();
            }
        }
    }
}
