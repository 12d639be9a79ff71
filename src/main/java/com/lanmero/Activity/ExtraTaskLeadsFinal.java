/*
 * Shows one lead offer passed in through the launching Intent. On the first tap of the start
 * button, it reports the offer to a remote endpoint and then opens the offer's link in a browser.
 * onCreate checks for a stored user id, reads the offer fields from Intent extras, fills the text
 * views and wires the two buttons. The start button either opens the link directly or runs
 * finalizeleads, whose onPostExecute parses a JSON status. On "1" it sets the shared finalized
 * flag so later taps skip the request; network failures, unparsable replies and status "0" send
 * the user to ExtraTaskActivity.
 */
package com.lanmero.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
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

import com.lanmero.R;
import com.lanmero.utils.StaticMethodClass;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtraTaskLeadsFinal extends AppCompatActivity {

    // finalized becomes "1" once the lead has been finalized on the server
    String sno = "", campid = "", finalized = "0";
    /**
     * Filled from Intent extras and preferences in onCreate and read by finalizeleads as query
     * parameters; status keeps the last status string parsed from the server reply.
     */
    String status = "", preview = "", amount = "", amount_org = "", conversion = "", title = "", link = "", subid = "";
    TextView txt_credituser, txt_conversion, txt_intro;
    Button btn_startTask, btn_tsk_back;
    /**
     * Shown just before finalizeleads starts and hidden first thing in its onPostExecute, whatever
     * the outcome.
     */
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra_task_leads_final);
        StaticMethodClass.loadadswithoutbanner(this, "2");

        txt_credituser = findViewById(R.id.txt_credituser);
        txt_conversion = findViewById(R.id.txt_conversion);
        txt_intro = findViewById(R.id.txt_intro);
        btn_startTask = findViewById(R.id.btn_startTask);
        btn_tsk_back = findViewById(R.id.btn_tsk_back);
        progress = new ProgressDialog(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences sessionLogin = getSharedPreferences("gio24Login", Context.MODE_PRIVATE);
        // An empty stored "sno" means there is no session, so the screen hands off to MainActivity
        // and returns before any extra is read or any view is filled.
        if (sessionLogin.getString("sno", "").isEmpty()) {
            Intent callLogIn = new Intent(this.getApplicationContext(), MainActivity.class);
            this.startActivity(callLogIn);
            finish();
            return;
        }

        sno = sessionLogin.getString("sno", "");
        // subid is written to the same preferences by ExtraTaskLeadsListing when its list loads,
        // and is sent back with the finalize request; it is "" if no list load has stored one.
        subid = sessionLogin.getString("subid", "");
        // getStringExtra gives null for any extra the caller did not put, so each of these fields
        // may be null rather than "".
        campid = getIntent().getStringExtra("campid");
        amount_org = getIntent().getStringExtra("amount_org");
        amount = getIntent().getStringExtra("amount");
        preview = getIntent().getStringExtra("preview");
        conversion = getIntent().getStringExtra("conversion");
        title = getIntent().getStringExtra("title");
        link = getIntent().getStringExtra("link");

        // Without a campaign id there is nothing to finalize, so the user is sent to
        // ExtraTaskLeadsListing and this screen is finished.
        if (campid == null || campid.equals("")) {
            Intent pin = new Intent(this, ExtraTaskLeadsListing.class);
            this.startActivity(pin);
            finish();
        }

        txt_credituser.setText(amount);
        txt_conversion.setText(conversion);
        txt_intro.setText(title);

        btn_tsk_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pin = new Intent(ExtraTaskLeadsFinal.this, ExtraTaskActivity.class);
                startActivity(pin);
            }
        });

        btn_startTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // finalized turns "1" only in onPostExecute after a status "1" reply, so every tap
                // after a successful finalize opens the link without another request.
                if (finalized.equals("1")) {
                    Intent pin = new Intent(Intent.ACTION_VIEW);
                    pin.addCategory(Intent.CATEGORY_BROWSABLE);
                    pin.setPackage("com.android.chrome");
                    pin.setData(Uri.parse(link));
                    startActivity(pin);
                } else {
                    StaticMethodClass.showProgress(progress);
                    // The button stays disabled while the request runs, so a second tap cannot
                    // start a second request; only a status "1" reply enables it again.
                    btn_startTask.setEnabled(false);
                    new finalizeleads().execute();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back starts ExtraTaskActivity as a new screen instead of closing this one.
        Intent pin = new Intent(this, ExtraTaskActivity.class);
        this.startActivity(pin);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflter = getMenuInflater();
        inflter.inflate(R.menu.menu, menu);
        setupBadge(menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void setupBadge(Menu menu) {
        SharedPreferences sharedfornoti = getSharedPreferences("gio24Login", Context.MODE_PRIVATE);
        // The count is kept as a string; a missing key falls back to "0", which hides the badge.
        int noticount = Integer.parseInt(sharedfornoti.getString("noticount", "0"));
        final MenuItem menuItem = menu.findItem(R.id.Notification);
        View actionView = menuItem.getActionView();
        final TextView textNoticifationItemCount = actionView.findViewById(R.id.notification_badge);

        if (textNoticifationItemCount != null) {
            if (noticount == 0) {
                if (textNoticifationItemCount.getVisibility() != View.GONE) {
                    textNoticifationItemCount.setVisibility(View.GONE);
                }
            } else {
                // Alpha goes from 1 to 0 over 1000 ms, then reverses, with no end, so the badge
                // blinks until the click handler clears the animation.
                Animation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(1000); //You can manage the blinking time with this parameter
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(Animation.INFINITE);
                anim.setRepeatMode(Animation.REVERSE);
                textNoticifationItemCount.startAnimation(anim);

                // The shown count is capped, so a stored 150 displays "99".
                textNoticifationItemCount.setText(String.valueOf(Math.min(noticount, 99)));
                if (textNoticifationItemCount.getVisibility() != View.VISIBLE) {
                    textNoticifationItemCount.setVisibility(View.VISIBLE);
                }
            }
        }


        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Removing "noticount" makes the next setupBadge call read the default "0" and
                // hide the badge. The click is then routed through onOptionsItemSelected so it
                // opens NotificationActivity the same way a menu selection would.
                SharedPreferences.Editor saveLogin = sharedfornoti.edit();
                saveLogin.remove("noticount");
                saveLogin.apply();

                textNoticifationItemCount.clearAnimation();
                textNoticifationItemCount.setVisibility(View.GONE);

                onOptionsItemSelected(menuItem);
            }
        });

    }

    /**
     * Routes the up arrow and the menu items to their screens. Logout here only starts
     * MainActivity; nothing in this method clears the stored "sno".
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent pin = new Intent(this, ExtraTaskActivity.class);
            this.startActivity(pin);
        } else if (item.getItemId() == R.id.Logout) {
            Intent callLogIn = new Intent(this.getApplicationContext(), MainActivity.class);
            this.startActivity(callLogIn);
            return true;
        } else if (item.getItemId() == R.id.Notification) {
            Intent intent = new Intent(this.getApplicationContext(), NotificationActivity.class);
            this.startActivity(intent);
            return true;
        } else if (item.getItemId() == R.id.referal) {
            Intent intent = new Intent(this.getApplicationContext(), ReferalActivity.class);
            this.startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Sends the finalize request off the main thread and returns the raw body, or null on any
     * failure, to onPostExecute.
     */
    class finalizeleads extends AsyncTask<Void, Void, String> {
        private Exception exception;

        @Override
        protected void onPreExecute() {
        }

        protected String doInBackground(Void... params) {
            try {
                // The four text fields are URL-encoded. sno, subid and campid are placed in the
                // query as they are.
                URL url = new URL("https://api.service.example/api_service.asmx/cpaleadsfinalize?userid=" + sno + "&key=YOUR_API_KEY&subid=" + subid + "&camp_id=" + campid + "&camp_name=" + URLEncoder.encode(title) + "&conversion=" + URLEncoder.encode(conversion) + "&prize_dollar=" + URLEncoder.encode(amount_org) + "&preview_small=" + URLEncoder.encode(preview));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try {
                    // Each line gets "\n" appended back. Any exception on the way, such as
                    // getInputStream throwing for an error response, is caught below and turned
                    // into a null result.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    reader.close();
                    return stringBuilder.toString();
                } finally {
                    // Runs whether reading succeeded or threw, so the connection is released on
                    // both paths.
                    connection.disconnect();
                }
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Runs on the UI thread, which is why it can touch views, show toasts and start
         * activities.
         */
        protected void onPostExecute(String response) {
            StaticMethodClass.hideProgress(progress);
            if (response == null) {
                Toast.makeText(ExtraTaskLeadsFinal.this, "Slow Internet Issue", Toast.LENGTH_LONG).show();
                startActivity(new Intent(ExtraTaskLeadsFinal.this, ExtraTaskActivity.class));

            } else {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    status = jsonObj.getString("status");
                        // On "1" the flag, the re-enabled button and the visible back button
                        // prepare this screen for a return visit, and the link opens at once. A
                        // status other than "1" or "0" leaves the button disabled and the screen
                        // unchanged.
                        if (status.equals("1")) {
                            finalized = "1";
                            btn_startTask.setEnabled(true);
                            btn_tsk_back.setVisibility(View.VISIBLE);
                            Intent pinfa = new Intent(Intent.ACTION_VIEW);
                            pinfa.addCategory(Intent.CATEGORY_BROWSABLE);
                            pinfa.setPackage("com.android.chrome");
                            pinfa.setData(Uri.parse(link));
                            startActivity(pinfa);
                        }
                        if (status.equals("0")) {
                            Toast.makeText(ExtraTaskLeadsFinal.this, "Please Try Again", Toast.LENGTH_LONG).show();
                            startActivity(new Intent(ExtraTaskLeadsFinal.this, ExtraTaskActivity.class));
                        }

                } catch (final JSONException e) {
                    // Reached when the body is not JSON or has no "status" key.
                    Toast.makeText(ExtraTaskLeadsFinal.this, "Please Try Again", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(ExtraTaskLeadsFinal.this, ExtraTaskActivity.class));
                }
            }
        }
    }
}
