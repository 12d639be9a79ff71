/*
 * Shows two buttons that open OfferNewsList, one for news and one for offers, each labelled with a
 * count fetched from a remote endpoint every time onCreate runs. onCreate starts the
 * primarysevicecall task, which reads the response body off the main thread. Its onPostExecute
 * parses that body and writes both button labels, and offercount and newscount keep the last
 * values it parsed. The options menu shows a notification badge whose count comes from the
 * "gio24Login" shared preferences and is cleared when the badge is tapped. Back and Up both start
 * PayDashboard.
 */
package com.lanmero.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanmero.R;
import com.lanmero.utils.StaticMethodClass;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class Offersandnews extends AppCompatActivity {
    private Button btn_importantnews, btn_offers;
    ProgressDialog progress;
    /**
     * Both start at "0" and change only when the response reports status "1"; they hold the raw
     * JSON strings, with no numeric check.
     */
    String offercount = "0", newscount = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offersandnews);
        StaticMethodClass.loadadswithoutbanner(this, "1");
        StaticMethodClass.loadadswithoutbanner(this, "2");
        // The task starts before the buttons are looked up. This still works because onPostExecute
        // runs on the main thread and cannot run until onCreate has returned and both button
        // fields are assigned.
        new primarysevicecall().execute();
        btn_importantnews = findViewById(R.id.btn_importantnews);
        btn_offers = findViewById(R.id.btn_offers);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Offers & News");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



        btn_importantnews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The "contype" extra is "News" here and "offers" for the other button, passed
                // with exactly that spelling and case.
                Intent Go = new Intent(getApplicationContext(), OfferNewsList.class);
                Go.putExtra("contype","News");
                startActivity(Go);
            }
        });

        btn_offers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent Go = new Intent(getApplicationContext(), OfferNewsList.class);
                Go.putExtra("contype","offers");
                startActivity(Go);
            }
        });

    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so Back does not finish this activity; PayDashboard
        // is started on top of it instead.
        Intent go = new Intent(this, PayDashboard.class);
        startActivity(go);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // setup your counters for the first time here
        setupBadge(menu);
        return super.onCreateOptionsMenu(menu);
    }
    //setup notification icon
    private void setupBadge(Menu menu) {
        // The badge count is stored as a string under "noticount". A missing key reads as "0",
        // while a non-numeric stored value would make parseInt throw NumberFormatException.
        SharedPreferences sharedfornoti = getSharedPreferences("gio24Login", MODE_PRIVATE);
        int count = Integer.parseInt(sharedfornoti.getString("noticount", "0"));
        final MenuItem menuItem = menu.findItem(R.id.Notification);

        View actionView = menuItem.getActionView();
        final TextView textNoticifationItemCount = actionView.findViewById(R.id.notification_badge);

        if (textNoticifationItemCount != null) {
            if (count == 0) {
                if (textNoticifationItemCount.getVisibility() != View.GONE) {
                    textNoticifationItemCount.setVisibility(View.GONE);
                }
            } else {
                // A nonzero count makes the badge blink. Alpha goes from 1 to 0 in 1000 ms and
                // REVERSE plays it back, so one fade-out and fade-in takes 2 seconds and repeats
                // until clearAnimation.
                Animation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(1000); //You can manage the time of the blink with this parameter
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(Animation.INFINITE);
                anim.setRepeatMode(Animation.REVERSE);
                textNoticifationItemCount.startAnimation(anim);

                // The shown number is capped at 99: a stored 150 displays "99" and a stored 7
                // displays "7".
                textNoticifationItemCount.setText(String.valueOf(Math.min(count, 99)));
                if (textNoticifationItemCount.getVisibility() != View.VISIBLE) {
                    textNoticifationItemCount.setVisibility(View.VISIBLE);
                }
            }
        }
        // Tapping the custom action view removes "noticount", so the next setupBadge reads the
        // default "0" and hides the badge. It then passes the same menu item to
        // onOptionsItemSelected, so the tap opens NotificationActivity like a normal menu
        // selection.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor getEdi = sharedfornoti.edit();
                getEdi.remove("noticount");
                getEdi.apply();
                textNoticifationItemCount.clearAnimation();
                textNoticifationItemCount.setVisibility(View.GONE);
                onOptionsItemSelected(menuItem);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home branch starts PayDashboard without returning true, so control continues to
        // super.onOptionsItemSelected; the other three branches return true after starting their
        // screen.
        if (item.getItemId() == android.R.id.home) {
            Intent Go = new Intent(this, PayDashboard.class);
            startActivity(Go);

        } else if (item.getItemId() == R.id.Logout) {
            Intent go = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(go);
            return true;
        } else if (item.getItemId() == R.id.Notification) {
            Intent go = new Intent(getApplicationContext(), NotificationActivity.class);
            startActivity(go);
            return true;
        } else if (item.getItemId() == R.id.referal) {
            Intent go = new Intent(getApplicationContext(), ReferalActivity.class);
            startActivity(go);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    //service call



    class primarysevicecall extends AsyncTask<Void, Void, String> {

        private Exception exception;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... urls) {
            try {
                // Runs on a background thread as a plain GET to the fixed endpoint, reading the
                // body line by line and ending each line with "\n". Any exception is logged and
                // gives a null result, including the IOException that getInputStream throws for an
                // HTTP error status.
                URL url = new URL("https://api.example/RemoteCommand.asmx/offersandnewsprimary");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = in.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    in.close();
                    return stringBuilder.toString();
                } finally {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
        }

        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // A null body means the request failed, so both labels fall back to zero.
            if (response == null) {

                //if resonse not found
                btn_importantnews.setText("Important News ( 0 )");
                btn_offers.setText("Offers ( 0 )");

            } else {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // Status "1" copies offercount and newscount into the fields and the labels.
                    // For example, {"status":"1","offercount":"3","newscount":"5"} gives
                    // "Important News ( 5 )" and "Offers ( 3 )". Status "0" sets both labels to
                    // zero, and any other status leaves them unchanged.
                    if (status.equals("1")) {
                        offercount = jsonObject.getString("offercount");
                        newscount = jsonObject.getString("newscount");
                       btn_importantnews.setText("Important News ( " + newscount + " )");
                        btn_offers.setText("Offers ( " + offercount + " )");
                    }
                    if (status.equals("0")) {

                        btn_importantnews.setText("Important News ( 0 )");
                        btn_offers.setText("Offers ( 0 )");

                    }
                } catch (JSONException e) {

                    // Malformed JSON also resets both labels to zero, and so does a missing status
                    // or count key, because getString throws JSONException for an absent key.
                    btn_importantnews.setText("Important News ( 0 )");
                    btn_offers.setText("Offers ( 0 )");
                }
            }

        }


    }

}
