/*
 * Shows a member's account and task dashboard, first from values cached in the "gio24Login"
 * preferences and then from a server refresh. onCreate sends the user back to MainActivity when no
 * "sno" is stored. Otherwise it fills every label from the cache and starts loadwalletrecord. That
 * task fetches the wallet record on a background thread, writes the returned fields back into the
 * same preferences, and repaints the money, lead point and task labels from them. Buttons, the
 * toolbar menu and a notification badge open other activities, and onDestroy closes the task's
 * progress dialog.
 */
package com.lanmero;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanmero.Activity.ExtraIncome;
import com.lanmero.Activity.GIO_1_initiate;
import com.lanmero.Activity.GoToWebsite;
import com.lanmero.Activity.MainActivity;
import com.lanmero.Activity.NotificationActivity;
import com.lanmero.Activity.PayDashboard;
import com.lanmero.Activity.WalletActivity;
import com.lanmero.utils.StaticMethodClass;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each label is filled twice: once from cached preferences in onCreate, and again after
 * loadwalletrecord writes fresh values. Any new label therefore has to be set in both places.
 */
public class MyDashboard extends AppCompatActivity {

    private Button taskBtn, dailytaskBtn, notificationBtn,btn_extratask;
    private ImageButton walletBtn;
    private TextView userName, idStatus, sponsorName, sponsorId, date;
    private TextView freeTodaysDate, freeyesterdaysDate, activeTodaysDate, activeyesterdaysDate;
    private TextView todayFreeTaskPending,todayFreeTaskCompleted, todayFreeTaskStatus, yesterdayFreeTaskStatus, todayActiveTaskPending, todayActiveTaskCompleted, todayActiveTaskStatus, yesterdayActiveTaskStatus;
    private TextView lifeTimeCashMoney, lifeTimeShopMoney, cashMoney, shopMoney, balance, allbalance,txt_t_leadpoints;
    private TextView txt_leadpoints,txt_extranincome,txt_extranincometotal;
    /**
     * Loaded from "gio24Login" in onCreate. Nothing else in this class reads it.
     */
    String tokenId = "";
    /**
     * Stays "0" only when the stored "appnewtasktype" is exactly "0". The preference default is
     * "", which keeps the daily task button visible.
     */
    String appnewtasktype = "0";
    /**
     * Both strings are formatted once, when the activity instance is built. The date label
     * therefore shows when the screen opened, not the current time.
     */
    String currentDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
    String currentTime = new SimpleDateFormat("h:mm a", Locale.getDefault()).format(new Date());
    /**
     * adstatus and instatus are overwritten in onCreate from "gio24AdsRecord" before the wallet
     * request uses them. sno must be set before that request, because it is sent as the user id.
     */
    private String sno = "", adstatus = "1", instatus = "1";
    Animation Shine;
    View ShineView1, ShineView2;
    private RelativeLayout Shinelayout1;
    /**
     * Kept so onDestroy can reach the running task's progress dialog. It stays null when onCreate
     * returns early for a missing login.
     */
    private loadwalletrecord walletTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dashboard);

        // Passes the key "2" to the shared banner loader. Its meaning lives in StaticMethodClass.
        StaticMethodClass.loadbanner(this, "2");
        Shine = AnimationUtils.loadAnimation(this, R.anim.left_right);
        // Restart the shine animation on ShineView1 every time it ends
        Shine.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                ShineView1.startAnimation(Shine);
            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("My Dashboard");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btn_extratask = findViewById(R.id.btn_extratask);
        walletBtn = findViewById(R.id.wallet);
        taskBtn = findViewById(R.id.taskBtn);
        dailytaskBtn = findViewById(R.id.dailytaskBtn);

        userName = findViewById(R.id.user_name);
        txt_t_leadpoints = findViewById(R.id.txt_t_leadpoints);
        txt_leadpoints = findViewById(R.id.txt_leadpoints);
        txt_extranincome = findViewById(R.id.txt_extranincome);
        txt_extranincometotal = findViewById(R.id.txt_extranincometotal);
        idStatus = findViewById(R.id.user_status);
        sponsorName = findViewById(R.id.sponsor_name);
        sponsorId = findViewById(R.id.sponsor_id);
        balance = findViewById(R.id.balance);
        allbalance = findViewById(R.id.allbalance);
        freeTodaysDate = findViewById(R.id.free_today_date);
        freeyesterdaysDate = findViewById(R.id.free_yesterday_date);
        activeTodaysDate = findViewById(R.id.active_today_date);
        activeyesterdaysDate = findViewById(R.id.active_yesterday_date);
        todayFreeTaskPending = findViewById(R.id.free_pending_task);
        todayFreeTaskCompleted = findViewById(R.id.free_completed_task) ;
        todayFreeTaskStatus = findViewById(R.id.today_free_status);
        yesterdayFreeTaskStatus = findViewById(R.id.yesterday_free_status);
        todayActiveTaskPending = findViewById(R.id.active_pending_task) ;
        todayActiveTaskCompleted =findViewById(R.id.active_completed_task);
        todayActiveTaskStatus = findViewById(R.id.today_active_status);
        yesterdayActiveTaskStatus = findViewById(R.id.yesterday_active_status);
        lifeTimeCashMoney = findViewById(R.id.lifetime_cashmoney);
        lifeTimeShopMoney = findViewById(R.id.lifetime_shopmoney);
        cashMoney = findViewById(R.id.current_cashmoney);
        shopMoney = findViewById(R.id.current_shopmoney);
        date = findViewById(R.id.date);
        // Defaults are "0" for adstatus and "1" for instatus when the keys are absent. Both values
        // go unchanged into the wallet request query.
        SharedPreferences gio24AdsRecord = getSharedPreferences("gio24AdsRecord", MODE_PRIVATE);
        adstatus = gio24AdsRecord.getString("adstatus", "0");
        instatus = gio24AdsRecord.getString("instatus", "1");
        SharedPreferences sharedPreferences = getSharedPreferences("gio24Login", MODE_PRIVATE);
        // Without a stored "sno" there is no user to query. The activity therefore hands off to
        // MainActivity, finishes, and returns before any label, listener or network task is set
        // up.
        if (sharedPreferences.getString("sno", "").isEmpty()) {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
            finish();
            return;
        }
        sno = sharedPreferences.getString("sno", "");
        appnewtasktype = sharedPreferences.getString("appnewtasktype", "");
        tokenId = sharedPreferences.getString("tokenId", "");
        userName.setText(sharedPreferences.getString("name", ""));
        idStatus.setText(sharedPreferences.getString("idstatus", ""));
        sponsorName.setText(sharedPreferences.getString("spon_name", ""));
        sponsorId.setText(sharedPreferences.getString("spon_id", ""));
        // The free and active "today" labels both read "today_date", and the two "yesterday"
        // labels share "yesterday_date". Only the task counts and statuses differ between the two
        // sections.
        freeTodaysDate.setText(sharedPreferences.getString("today_date", ""));
        // Combines the two strings captured at construction, giving the form "Date : <dd-MM-yyyy>
        // Time : <h:mm a>".
        date.setText("Date : " + currentDate + " Time : " + currentTime);
        freeyesterdaysDate.setText(sharedPreferences.getString("yesterday_date", ""));
        activeTodaysDate.setText(sharedPreferences.getString("today_date", ""));
        activeyesterdaysDate.setText(sharedPreferences.getString("yesterday_date", ""));
        txt_extranincome.setText(sharedPreferences.getString("extrataskincome", ""));
        txt_leadpoints.setText(sharedPreferences.getString("leadpoints", ""));
        txt_t_leadpoints.setText(sharedPreferences.getString("t_leadpoints", ""));
        txt_extranincometotal.setText(sharedPreferences.getString("extrataskincometotal", ""));
        yesterdayFreeTaskStatus.setText(sharedPreferences.getString("yesterday_freetaskstatus", ""));
        yesterdayActiveTaskStatus.setText(sharedPreferences.getString("yesterday_paidtaskstatus", ""));

        // An exact "0" hides the daily task button. Any other value, including the empty default,
        // leaves it visible.
        if (appnewtasktype.equals("0")) {
            dailytaskBtn.setVisibility(View.GONE);
        }

        // Only the exact text "Paid" gets the highlight colour. Any other status keeps the
        // layout's default colour.
        if (sharedPreferences.getString("idstatus", "").equals("Paid")) {
            idStatus.setTextColor(Color.parseColor("#00C853"));
        }

        // A status reading exactly "Complete" is drawn in #00C853. Anything else, including an
        // empty cached value, is drawn in #D50000. The same rule is used for the today statuses
        // here and again after the refresh.
        if (yesterdayFreeTaskStatus.getText().equals("Complete")) {
            yesterdayFreeTaskStatus.setTextColor(Color.parseColor("#00C853"));
        } else {
            yesterdayFreeTaskStatus.setTextColor(Color.parseColor("#D50000"));
        }

        if (yesterdayActiveTaskStatus.getText().equals("Complete")) {
            yesterdayActiveTaskStatus.setTextColor(Color.parseColor("#00C853"));
        } else {
            yesterdayActiveTaskStatus.setTextColor(Color.parseColor("#D50000"));
        }

        // These cached values let the screen show the last known balances while the wallet request
        // is in flight. onPostExecute replaces them when the server answers with status "1".
        lifeTimeCashMoney.setText(sharedPreferences.getString("allcmoney", ""));
        lifeTimeShopMoney.setText(sharedPreferences.getString("allsmoney", ""));
        cashMoney.setText(sharedPreferences.getString("cmoney", ""));
        shopMoney.setText(sharedPreferences.getString("smoney", ""));
        balance.setText(sharedPreferences.getString("balance", ""));
        allbalance.setText(sharedPreferences.getString("allbalance", ""));
        todayFreeTaskStatus.setText(sharedPreferences.getString("today_freetaskstatus", ""));
        todayFreeTaskPending.setText(sharedPreferences.getString("today_freetaskpending", ""));
        todayFreeTaskCompleted.setText(sharedPreferences.getString("today_freetaskcompleted", ""));
        todayActiveTaskStatus.setText(sharedPreferences.getString("today_paidtaskstatus", ""));
        todayActiveTaskPending.setText(sharedPreferences.getString("today_paidtaskpending", ""));
        todayActiveTaskCompleted.setText(sharedPreferences.getString("today_paidtaskcompleted", ""));

        if (todayFreeTaskStatus.getText().equals("Complete")) {
            todayFreeTaskStatus.setTextColor(Color.parseColor("#00C853"));
        } else {
            todayFreeTaskStatus.setTextColor(Color.parseColor("#D50000"));
        }

        if (todayActiveTaskStatus.getText().equals("Complete")) {
            todayActiveTaskStatus.setTextColor(Color.parseColor("#00C853"));
        } else {
            todayActiveTaskStatus.setTextColor(Color.parseColor("#D50000"));
        }


        (walletTask = new loadwalletrecord()).execute();

        // Each button simply starts another activity on top of this one. The dashboard stays in
        // the back stack.
        taskBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyDashboard.this, GoToWebsite.class);
                startActivity(intent);
            }
        });

        dailytaskBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MyDashboard.this, GIO_1_initiate.class);
                startActivity(intent);
            }
        });

        btn_extratask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MyDashboard.this, ExtraIncome.class);
                startActivity(intent);
            }
        });


        walletBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWalletActivity();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back press does not finish this activity. It opens
        // PayDashboard on top instead.
        Intent intent = new Intent(this, PayDashboard.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The dialog belongs to this activity's window. It is dismissed here so it does not
        // outlive the activity while the request is still running or after it ended.
        if (walletTask != null) walletTask.progress.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The badge is built each time the menu is created, so the count reflects the preference
        // value at that moment.
        getMenuInflater().inflate(R.menu.menu, menu);
        setupBadge(menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void setupBadge(Menu menu) {
        SharedPreferences sharedfornoti = getSharedPreferences("gio24Login", MODE_PRIVATE);
        // A missing key counts as 0. A stored value that is not a plain integer makes parseInt
        // throw NumberFormatException, and menu creation fails with it.
        int noticount = Integer.parseInt(sharedfornoti.getString("noticount", "0"));
        final MenuItem menuItem = menu.findItem(R.id.Notification);
        View actionView = menuItem.getActionView();
        // The badge view comes from the menu item's custom action layout. If that layout has no
        // badge, the count display is skipped, but the click handler below is still attached.
        final TextView textNoticifationItemCount = actionView.findViewById(R.id.notification_badge);
        if (textNoticifationItemCount != null) {
            if (noticount == 0) {
                // A zero count hides the badge. The visibility check avoids setting a state the
                // view already has.
                if (textNoticifationItemCount.getVisibility() != View.GONE) {
                    textNoticifationItemCount.setVisibility(View.GONE);
                }
            } else {
                // Alpha runs from 1 to 0 and then back, reversing forever, so the badge keeps
                // blinking until the click handler clears it.
                Animation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(1000); //You can manage the blinking time with this parameter
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(Animation.INFINITE);
                anim.setRepeatMode(Animation.REVERSE);
                textNoticifationItemCount.startAnimation(anim);
                // The shown count is capped at 99. For example, a count of 150 displays "99",
                // while 7 displays "7".
                textNoticifationItemCount.setText(String.valueOf(Math.min(noticount, 99)));
                if (textNoticifationItemCount.getVisibility() != View.VISIBLE) {
                    textNoticifationItemCount.setVisibility(View.VISIBLE);
                }
            }
        }
        // A custom action view does not send clicks to the menu on its own. This handler therefore
        // clears the stored count, stops the blink, hides the badge, and then routes the click
        // through onOptionsItemSelected, which opens NotificationActivity.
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
        // The home (up) case starts PayDashboard and still falls through to super, returning
        // super's result. The Logout and Notification cases consume the event by returning true.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, PayDashboard.class);
            startActivity(intent);
        } else if (item.getItemId() == R.id.Logout) {
            // Logout here only opens MainActivity. Nothing in this method changes the "gio24Login"
            // preferences.
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
            return true;
        } else if (item.getItemId() == R.id.Notification) {
            Intent i = new Intent(getApplicationContext(), NotificationActivity.class);
            startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the same screen as the Notification menu item. It uses this activity as the context,
     * while the menu path uses the application context.
     */
    public void openNotificationActivity() {
        Intent intent = new Intent(this, NotificationActivity.class);
        startActivity(intent);
    }

    public void openWalletActivity() {
        Intent intent = new Intent(this, WalletActivity.class);
        startActivity(intent);
    }

    /**
     * An inner, non-static task, so it reads sno, adstatus and instatus and updates the labels of
     * the enclosing activity. The dialog is created with the task, and the task is created on the
     * main thread in onCreate.
     */
    class loadwalletrecord extends AsyncTask<Void, Void, String> {
        private Exception exception;
        ProgressDialog progress = new ProgressDialog(MyDashboard.this);

        /**
         * The dialog cannot be cancelled by the user. It stays up until onPostExecute or onDestroy
         * dismisses it.
         */
        protected void onPreExecute() {
            progress.setTitle("Loading...");
            progress.setCancelable(false);
            progress.show();
        }

        /**
         * Runs off the main thread. Any failure while building the URL, connecting or reading is
         * caught and turned into null, which onPostExecute treats as "no update".
         */
        protected String doInBackground(Void... empty) {
            try {
                // Query parameters are appended in the order usersno, adstatus, instatus, each
                // taken straight from the fields as they stand.
                URL url = new URL("https://wallet-service.example/RemoteCommand.asmx/walletupdate?usersno=" + sno + "&adstatus=" + adstatus + "&instatus=" + instatus);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    BufferedReader r = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder total = new StringBuilder();
                    String line;
                    // The whole body is read line by line, and each line is joined with a trailing
                    // newline. JSON parsing ignores that whitespace.
                    while ((line = r.readLine()) != null) {
                        total.append(line).append("\n");
                    }
                    r.close();
                    return total.toString();
                } finally {
                    // The connection is disconnected in finally, so this happens whether reading
                    // succeeds or throws.
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                return null;
            }
        }

        protected void onPostExecute(String response) {
            // The dialog is dismissed first, so it closes on every outcome: a null response, a
            // non-"1" status, or a parse error.
            progress.dismiss();
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A response without a "status" key throws JSONException, which the catch
                    // below swallows. The screen then keeps its cached values.
                    String statuscode = jsonObject.getString("status");
                    // Only status "1" writes anything. Any other status leaves both the
                    // preferences and the labels as they were.
                    if (statuscode.equals("1")) {
                        SharedPreferences sharedPreferences = getSharedPreferences("gio24Login", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Writes "instatus" into "gio24Login". onCreate reads instatus from
                        // "gio24AdsRecord", which this line does not change.
                        editor.putString("instatus", "1");
                        // Each getString throws if its key is missing. Because apply comes only
                        // after every put, a single missing key skips apply and the label updates,
                        // so this editor's changes are never saved.
                        editor.putString("today_freetaskstatus", jsonObject.getString("today_freetaskstatus"));
                        editor.putString("today_paidtaskstatus", jsonObject.getString("today_paidtaskstatus"));
                        editor.putString("today_freetaskpending", jsonObject.getString("today_freetaskpending"));
                        editor.putString("today_freetaskcompleted", jsonObject.getString("today_freetaskcompleted"));
                        editor.putString("today_paidtaskpending", jsonObject.getString("today_paidtaskpending"));
                        editor.putString("today_paidtaskcompleted", jsonObject.getString("today_paidtaskcompleted"));
                        editor.putString("allbalance",jsonObject.getString("allbalance"));
                        editor.putString("balance", jsonObject.getString("balance"));
                        editor.putString("allcmoney", jsonObject.getString("allcmoney"));
                        editor.putString("allsmoney", jsonObject.getString("allsmoney"));
                        editor.putString("cmoney", jsonObject.getString("cmoney"));
                        editor.putString("smoney", jsonObject.getString("smoney"));
                        // Fields from here such as "cpalead", "goldtotal" and "impsmoney" are
                        // stored in preferences but not shown on this screen.
                        editor.putString("cpalead", jsonObject.getString("cpalead"));
                        editor.putString("today_smoney", jsonObject.getString("today_smoney"));
                        editor.putString("yesterday_smoney", jsonObject.getString("yesterday_smoney"));
                        editor.putString("today_cmoney", jsonObject.getString("today_cmoney"));
                        editor.putString("yesterday_cmoney", jsonObject.getString("yesterday_cmoney"));
                        editor.putString("impsmoney", jsonObject.getString("impsmoney"));
                        editor.putString("utility", jsonObject.getString("utility"));
                        editor.putString("extrataskdailyincome", jsonObject.getString("extrataskdailyincome"));
                        editor.putString("goldtotal", jsonObject.getString("goldtotal"));
                        editor.putString("leadpoints", jsonObject.getString("leadpoints"));
                        editor.putString("t_leadpoints", jsonObject.getString("t_leadpoints"));
                        editor.putString("goldcurrent", jsonObject.getString("goldcurrent"));
                        editor.putString("extrataskincome", jsonObject.getString("extrataskincome"));
                        editor.putString("extrataskincometotal", jsonObject.getString("extrataskincometotal"));
                        // apply updates the in-memory preferences right away and writes to disk in
                        // the background. The reads just below therefore already see the new
                        // values.
                        editor.apply();
                        // The labels are repainted from preferences rather than from the JSON
                        // object. This keeps them equal to what was just stored and what onCreate
                        // shows on the next launch.
                        txt_extranincome.setText(sharedPreferences.getString("extrataskincome", ""));
                         txt_extranincometotal.setText(sharedPreferences.getString("extrataskincometotal", ""));
                        lifeTimeCashMoney.setText(sharedPreferences.getString("allcmoney", ""));
                        lifeTimeShopMoney.setText(sharedPreferences.getString("allsmoney", ""));
                        cashMoney.setText(sharedPreferences.getString("cmoney", ""));
                        shopMoney.setText(sharedPreferences.getString("smoney", ""));
                        balance.setText(sharedPreferences.getString("balance", ""));
                        allbalance.setText(sharedPreferences.getString("allbalance", ""));
                        txt_leadpoints.setText(sharedPreferences.getString("leadpoints", ""));
                        txt_t_leadpoints.setText(sharedPreferences.getString("t_leadpoints", ""));
                        todayFreeTaskStatus.setText(sharedPreferences.getString("today_freetaskstatus", ""));
                        todayFreeTaskPending.setText(sharedPreferences.getString("today_freetaskpending", ""));
                        todayFreeTaskCompleted.setText(sharedPreferences.getString("today_freetaskcompleted", ""));
                        todayActiveTaskStatus.setText(sharedPreferences.getString("today_paidtaskstatus", ""));
                        todayActiveTaskPending.setText(sharedPreferences.getString("today_paidtaskpending", ""));
                        todayActiveTaskCompleted.setText(sharedPreferences.getString("today_paidtaskcompleted", ""));
                        // After the refresh, the today statuses are recoloured with the same
                        // "Complete" rule as in onCreate. The yesterday statuses are not part of
                        // this response, so they stay unchanged.
                        if (todayFreeTaskStatus.getText().equals("Complete")) {
                            todayFreeTaskStatus.setTextColor(Color.parseColor("#00C853"));
                        } else {
                            todayFreeTaskStatus.setTextColor(Color.parseColor("#D50000"));
                        }
                        if (todayActiveTaskStatus.getText().equals("Complete")) {
                            todayActiveTaskStatus.setTextColor(Color.parseColor("#00C853"));
                        } else {
                            todayActiveTaskStatus.setTextColor(Color.parseColor("#D50000"));
                        }
                    }
                } catch (JSONException ignored) {

                }
            }
        }
    }
}
