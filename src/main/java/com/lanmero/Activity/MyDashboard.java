/*
 * Shows a logged-in user's dashboard from values cached in shared preferences: profile and sponsor
 * details, dates, today's and yesterday's free and paid task status and counts, and today's money
 * totals. onCreate paints every view from that cache first, then starts loadwalletrecord, which
 * fetches wallet data over HTTP off the main thread. On a status "1" reply it writes the data back
 * into the same login preferences and repaints the task and money views from them. The ad
 * preference store supplies the adstatus and instatus sent with the request. Buttons, the toolbar
 * menu and a blinking notification badge open other activities, and onDestroy closes the request's
 * dialog.
 */
package com.lanmero.Activity;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanmero.R;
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

public class MyDashboard extends AppCompatActivity {
    String tokenId="";

    /**
     * Read from the login preferences in onCreate; only the exact value "0" hides the daily task
     * button, and a missing key reads as "" and leaves it visible.
     */
    String appnewtasktype="0";

    private TextView todayFreeTaskCompleted;
    private TextView todayFreeTaskPending;
    private TextView todayFreeTaskStatus;
    private TextView yesterdayFreeTaskStatus;
    private TextView todayActiveTaskCompleted;
    private TextView todayActiveTaskPending;
    private TextView todayActiveTaskStatus;
    private TextView yesterdayActiveTaskStatus;
    private Button taskBtn;
    private Button dailytaskBtn;
    private ImageButton walletBtn;
    private TextView TodayCashMoney;
    private TextView TodayShopMoney;
    private ProgressBar progressBar;
    private ProgressBar progressBarActive;
    private TextView progressText;
    private TextView userName;
    private TextView idStatus;
    private TextView sponsorName;
    private TextView sponsorId;
    private TextView freeTodaysDate;
    private TextView freeyesterdaysDate;
    private TextView activeTodaysDate;
    private ImageView ImgActive;
    private ImageView ImgFree;
    private ImageButton LockBtn;
    private Button AlertActiveBtn;
    private LinearLayout FreeCountLay;
    private LinearLayout FreeCompLay;
    private Button OpenFree;
    private Button OpenActive;
    private RelativeLayout LockLay;
    private LinearLayout ActiveCountLay;
    private LinearLayout ActiveCompLay;
    private RelativeLayout AlertLay;
    private RelativeLayout Shinelayout1;

    private TextView activeyesterdaysDate;

    View ShineView1;
    View ShineView2;

    Animation Shine;
    private Button Img_highRevenue;
    /**
     * Both strings are formatted once, when the activity object is built, with the default locale,
     * so the date line in onCreate shows the open time and does not tick; "h:mm a" is a 12-hour
     * clock with an AM/PM marker.
     */
    String currentDate  = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
    String currentTime  = new SimpleDateFormat("h:mm a", Locale.getDefault()).format(new Date());
    /**
     * User serial number from the login preferences, sent as the usersno query value of the wallet
     * request.
     */
    private String sno = "";
    /**
     * Both start at "1" but are replaced in onCreate from the ad preferences, where a missing
     * adstatus reads as "0" and a missing instatus as "1".
     */
    private String adstatus = "1";
    private String instatus = "1";
    private TextView date;
    private Button btn_extratask;
    /**
     * Kept so onDestroy can reach the running request's progress dialog; stays null when onCreate
     * returns early for a missing login.
     */
    private loadwalletrecord walletTask;


    /**
     * Order matters here: views are looked up before the login check, cached values are painted
     * before the wallet request starts, and click listeners are set last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dashboard);

        progressBar = findViewById(R.id.progress_bar);
        progressBarActive = findViewById(R.id.progress_bar_active);
        ImgActive = findViewById(R.id.Img_active);
        ImgFree = findViewById(R.id.Img_free);
        FreeCompLay=findViewById(R.id.freetask_complay);
        FreeCountLay=findViewById(R.id.freeTask_contlay);
        ActiveCompLay=findViewById(R.id.activetask_complay);
        ActiveCountLay=findViewById(R.id.activeTask_contlay);
        OpenFree=findViewById(R.id.Btn_OpenFree);
        OpenActive=findViewById(R.id.Btn_OpenActive);
        LockLay=findViewById(R.id.lock_lay);
        LockBtn=findViewById(R.id.Img_lock);
        AlertLay=findViewById(R.id.Alert_layId);
        AlertActiveBtn=findViewById(R.id.Custom_ActivateBtn);
        Img_highRevenue =findViewById(R.id.extratask_img);



        StaticMethodClass.loadbanner(this, "2");

        Shine = AnimationUtils.loadAnimation(this, R.anim.left_right);
        // When the shine animation ends, the listener starts it again on ShineView1, so the effect
        // repeats by restarting rather than through a repeat count.
        Shine.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                ShineView1.startAnimation(Shine);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });



        // The high revenue button, daily task button and both open buttons all call
        // openTaskActivity, so the task screen they lead to is the same.
        Img_highRevenue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTaskActivity();
            }
        });

        // Set up the toolbar as the action bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("My Dashboard");

        // Display Back button in Toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btn_extratask=findViewById(R.id.btn_extratask);
        walletBtn = findViewById(R.id.wallet);
        taskBtn = findViewById(R.id.taskBtn);

        dailytaskBtn = findViewById(R.id.dailytaskBtn);
        userName = findViewById(R.id.user_name);
        idStatus = findViewById(R.id.user_status);
        sponsorName = findViewById(R.id.sponsor_name);
        sponsorId = findViewById(R.id.sponsor_id);
        freeTodaysDate = findViewById(R.id.free_today_date);
        freeyesterdaysDate = findViewById(R.id.free_yesterday_date);
        activeTodaysDate = findViewById(R.id.active_today_date);
        activeyesterdaysDate = findViewById(R.id.active_yesterday_date);
        todayFreeTaskPending = findViewById(R.id.free_pending_task);
        todayFreeTaskCompleted = findViewById(R.id.free_completed_task);
        todayFreeTaskStatus = findViewById(R.id.today_free_status);
        yesterdayFreeTaskStatus = findViewById(R.id.yesterday_free_status);
        todayActiveTaskPending = findViewById(R.id.active_pending_task);
        todayActiveTaskCompleted = findViewById(R.id.active_completed_task);
        todayActiveTaskStatus = findViewById(R.id.today_active_status);
        yesterdayActiveTaskStatus = findViewById(R.id.yesterday_active_status);
        TodayCashMoney = findViewById(R.id.lifetime_cashmoney);
        TodayShopMoney = findViewById(R.id.lifetime_shopmoney);
        date=findViewById(R.id.date);


        // The ad store is read before the login check, so adstatus and instatus are set even on
        // the path that closes this screen.
        SharedPreferences sharedforad = getSharedPreferences("gio24AdsRecord", MODE_PRIVATE);
        adstatus = sharedforad.getString("adstatus", "0");
        instatus = sharedforad.getString("instatus", "1");


        SharedPreferences sharedfornoti = getSharedPreferences("gio24Login", MODE_PRIVATE);
        // Without a stored login, MainActivity is started and this screen is closed.
        if (sharedfornoti.getString("sno", "").isEmpty()) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        // Every value below is a string stored by other screens; a missing key reads as "" and
        // leaves the matching view blank.
        sno = sharedfornoti.getString("sno", "");
        appnewtasktype=sharedfornoti.getString("appnewtasktype", "");
        tokenId=sharedfornoti.getString("tokenId", "");
        userName.setText(sharedfornoti.getString("name", ""));
        idStatus.setText(sharedfornoti.getString("idstatus", ""));
        sponsorName.setText(sharedfornoti.getString("spon_name", ""));
        sponsorId.setText(sharedfornoti.getString("spon_id", ""));
        freeTodaysDate.setText(sharedfornoti.getString("today_date", ""));
        date.setText("Date : "+currentDate + " Time : "+currentTime);
        freeyesterdaysDate.setText(sharedfornoti.getString("yesterday_date", ""));
        activeTodaysDate.setText(sharedfornoti.getString("today_date", ""));
        activeyesterdaysDate.setText(sharedfornoti.getString("yesterday_date", ""));

        yesterdayFreeTaskStatus.setText(sharedfornoti.getString("yesterday_freetaskstatus", ""));
        yesterdayActiveTaskStatus.setText(sharedfornoti.getString("yesterday_paidtaskstatus", ""));

        if(appnewtasktype.equals("0")){
            dailytaskBtn.setVisibility(View.GONE);
        }

        // Only the exact, case-sensitive "Paid" enables the paid task button and hides the lock
        // and alert layers; any other value, including an empty one, disables the button and shows
        // both layers.
        if (sharedfornoti.getString("idstatus", "").equals("Paid")) {
            idStatus.setTextColor(Color.parseColor("#00C853"));
           OpenActive.setEnabled(true);
           LockLay.setVisibility(View.GONE);
           AlertLay.setVisibility(View.GONE);

        } else {
            OpenActive.setEnabled(false);
            LockLay.setVisibility(View.VISIBLE);
            AlertLay.setVisibility(View.VISIBLE);


        }

        // The match is exact on "Complete"; any other text, blank included, gets the second color.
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

        TodayCashMoney.setText(sharedfornoti.getString("today_cmoney", ""));
        TodayShopMoney.setText(sharedfornoti.getString("today_smoney", ""));

        todayFreeTaskStatus.setText(sharedfornoti.getString("today_freetaskstatus",""));
        todayFreeTaskPending.setText(sharedfornoti.getString("today_freetaskpending",""));

        // The pending count picks the layout. For example, 0 pending shows the completed image and
        // layout and hides the count layout and open button, while 3 pending shows the pending
        // image, the count layout and the open button.
        int freepending= Integer.parseInt(sharedfornoti.getString("today_freetaskpending",""));
        int freecompleted= Integer.parseInt(sharedfornoti.getString("today_freetaskcompleted",""));
        if (freepending == 0){
            ImgFree.setImageResource(R.drawable.completedtask);
            FreeCountLay.setVisibility(View.GONE);
            FreeCompLay.setVisibility(View.VISIBLE);
            OpenFree.setVisibility(View.GONE);
        }else{
            ImgFree.setImageResource(R.drawable.pendingtask);
            FreeCountLay.setVisibility(View.VISIBLE);
            FreeCompLay.setVisibility(View.GONE);
            OpenFree.setVisibility(View.VISIBLE);
        }

        // The bar's maximum is pending plus completed and its progress is the completed count; for
        // example, 3 pending and 2 completed give a maximum of 5 and progress 2, so the bar is 40%
        // full.
        progressBar.setMax(freepending+freecompleted);
        progressBar.setProgress(freecompleted);

        int activepending= Integer.parseInt(sharedfornoti.getString("today_paidtaskpending",""));
        int activecompleted= Integer.parseInt(sharedfornoti.getString("today_paidtaskcompleted",""));
        // Visibility set here is separate from the enabled state set above: for an id that is not
        // "Paid" with tasks pending, the open button shows but stays disabled.
        if (activepending == 0){
            ImgActive.setImageResource(R.drawable.completedtask);
            ActiveCountLay.setVisibility(View.GONE);
            ActiveCompLay.setVisibility(View.VISIBLE);
            OpenActive.setVisibility(View.GONE);
        }else{
            ImgActive.setImageResource(R.drawable.pendingtask);
            ActiveCountLay.setVisibility(View.VISIBLE);
            ActiveCompLay.setVisibility(View.GONE);
            OpenActive.setVisibility(View.VISIBLE);
        }

        progressBarActive.setMax(activepending+activecompleted);
        progressBarActive.setProgress(activecompleted);


        // These texts are set after the layout choice; the status color checks below read the text
        // back, so they must run after it is set.
        todayFreeTaskCompleted.setText(sharedfornoti.getString("today_freetaskcompleted",""));
        todayActiveTaskStatus.setText(sharedfornoti.getString("today_paidtaskstatus",""));
        todayActiveTaskPending.setText(sharedfornoti.getString("today_paidtaskpending",""));
        todayActiveTaskCompleted.setText(sharedfornoti.getString("today_paidtaskcompleted",""));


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

        // Opens GoToWebsite, unlike the other task buttons, which open the task screen.
        taskBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyDashboard.this, GoToWebsite.class);
                startActivity(intent);
            }
        });

        dailytaskBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTaskActivity();
            }
        });

        OpenActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTaskActivity();
            }
        });

        OpenFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTaskActivity();
            }
        });

        btn_extratask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyDashboard.this, ExtraIncome.class);
                startActivity(intent);
            }
        });

        // Opens WalletActivity through openWalletActivity, so the target is kept in one place.
        walletBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWalletActivity();
            }
        });

        // Lock button activateIdActivity open on click

        LockBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyDashboard.this, JoinDigiPromotion.class);
                startActivity(intent);
            }
        });

        // Custom dialog activate button open activateIdActivity on click
        AlertActiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyDashboard.this, JoinDigiPromotion.class);
                startActivity(intent);
            }
        });

        // Alertlay open activateIdActivity on click
        AlertLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyDashboard.this, JoinDigiPromotion.class);
                startActivity(intent);
            }
        });

        // The lock image, lock layer, alert layer and its button all open JoinDigiPromotion.
        // These layers are visible only for ids that are not "Paid".
        LockLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyDashboard.this, JoinDigiPromotion.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Starts PayDashboard without calling the superclass method, so this screen is not finished
     * and stays on the back stack under it; the toolbar home button leads here too.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(MyDashboard.this, PayDashboard.class));
    }

    /** A wallet request still running closes its dialog here, together with this screen's window. */
    @Override
    protected void onDestroy() {
        // The null check covers the early return in onCreate for a missing login, when no request
        // was created; dismiss closes the dialog if the request is still running when the window
        // goes away.
        if (walletTask != null) walletTask.progress.dismiss();
        super.onDestroy();
    }

    /**
     * setupBadge runs each time the menu is built, so the badge count is read fresh from
     * preferences then.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);

        setupBadge(menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Reads noticount from the login preferences, with "0" when missing, and shows or hides the
     * badge in the Notification item's action view; the badge view may be absent, so it is
     * null-checked.
     */
    private void setupBadge(Menu menu) {

        final SharedPreferences sharedfornoti = getSharedPreferences("gio24Login", MODE_PRIVATE);

        final int notiCount = Integer.parseInt(sharedfornoti.getString("noticount","0"));
        final MenuItem menuItem = menu.findItem(R.id.Notification);
        View actionView = menuItem.getActionView();
        final TextView textNoticifationItemCount = actionView.findViewById(R.id.notification_badge);

        if(textNoticifationItemCount != null) {
            if (notiCount== 0) {
                if (textNoticifationItemCount.getVisibility() != View.GONE) {
                    textNoticifationItemCount.setVisibility(View.GONE);
                }
            } else {
                // The badge blinks: alpha goes from 1 to 0 over 1000 ms, then reverses, without
                // end.
                Animation mAnimation = new AlphaAnimation(1, 0);
                mAnimation.setDuration(1000);
                mAnimation.setInterpolator(new LinearInterpolator());
                mAnimation.setRepeatCount(Animation.INFINITE);
                mAnimation.setRepeatMode(Animation.REVERSE);

                textNoticifationItemCount.startAnimation(mAnimation);
                // The count shown is capped at 99; for example, 150 shows "99" and 7 shows "7".
                textNoticifationItemCount.setText(String.valueOf(Math.min(notiCount, 99)));
                // Visibility is changed only when it differs, so repeated menu builds leave an
                // already visible badge alone.
                if (textNoticifationItemCount.getVisibility() != View.VISIBLE) {
                    textNoticifationItemCount.setVisibility(View.VISIBLE);
                }
            }
        }

        // A custom action view takes the click itself, so this listener clears the badge and then
        // forwards the item to onOptionsItemSelected, which opens NotificationActivity.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor=sharedfornoti.edit();
                // Removing the key makes the next read fall back to "0", so the badge stays hidden
                // when the menu is built again.
                editor.remove("noticount");
                editor.apply();
                textNoticifationItemCount.clearAnimation();
                textNoticifationItemCount.setVisibility(View.GONE);
                onOptionsItemSelected(menuItem);

            }
        });
    }

    /**
     * Home goes through onBackPressed to PayDashboard and then still reaches the superclass call;
     * Logout, Notification and referal each start their activity and return true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.Logout) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);

                startActivity(intent);
                return true;
        } else if(item.getItemId() == R.id.Notification) {

            Intent intent = new Intent(getApplicationContext(), NotificationActivity.class);
            startActivity(intent);

            return true;

        } else if(item.getItemId() == R.id.referal) {

            Intent intent = new Intent(getApplicationContext(), ReferalActivity.class);
            startActivity(intent);

            return true;

        }
        return super.onOptionsItemSelected(item);
    }

    public void openNotificationActivity() {
        startActivity(new Intent(this, NotificationActivity.class));
    }

    public void openWalletActivity() {
        startActivity(new Intent(this, WalletActivity.class));
    }

    public void openTaskActivity() {
        startActivity(new Intent(this, GIO_1_initiate.class));
    }

    /**
     * An inner, non-static class, so it reads sno, adstatus and instatus and updates this
     * activity's views directly; its dialog is built along with the task object, on the main
     * thread in onCreate.
     */
    class loadwalletrecord extends AsyncTask<Void, Void, String> {

        ProgressDialog progress = new ProgressDialog(MyDashboard.this);

        /**
         * The dialog cannot be cancelled by the user; it is closed only in onPostExecute or by
         * onDestroy.
         */
        protected void onPreExecute() {
            progress.setTitle("Loading...");
            progress.setCancelable(false);
            progress.show();
        }

        /**
         * Sends a GET with the three values in the query string and reads the body line by line,
         * adding "\n" after each line. Any exception, including the IOException that
         * HttpURLConnection's getInputStream throws for an error status, returns null. The finally
         * block disconnects on both the return and the exception path.
         */
        protected String doInBackground(Void... urls) {

            try {
                URL url = new URL("https://backend.example/RemoteCommandRSGIO.asmx/walletupdate?usersno=" + sno + "&adstatus=" + adstatus + "&instatus=" + instatus);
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

        @Override
        protected void onPostExecute(String response) {
            // The dialog is closed before parsing, so it goes away for a null reply, a status
            // other than "1" and a parse failure alike.
            progress.dismiss();
            if (response != null) {
                try {
                    /****** Creates a new JSONObject with name/value mappings from the JSON string. ********/
                    JSONObject jsonObject = new JSONObject(response);

                    String status = jsonObject.getString("status");

                    // Only status "1" updates anything; any other status leaves the preferences
                    // and views as they were.
                    if (status.equals("1")) {

                        final SharedPreferences sharedfornoti = getSharedPreferences("gio24Login", MODE_PRIVATE);
                        // Every value is put before apply; a missing key makes getString throw a
                        // JSONException before apply runs, so a partial reply changes none of the
                        // stored values.
                        SharedPreferences.Editor editor = sharedfornoti.edit();
                        editor.putString("instatus", "1");
                        editor.putString("today_freetaskstatus", jsonObject.getString("today_freetaskstatus"));
                        editor.putString("today_paidtaskstatus", jsonObject.getString("today_paidtaskstatus"));
                        editor.putString("today_freetaskpending", jsonObject.getString("today_freetaskpending"));
                        editor.putString("today_freetaskcompleted", jsonObject.getString("today_freetaskcompleted"));
                        editor.putString("today_paidtaskpending", jsonObject.getString("today_paidtaskpending"));
                        editor.putString("today_paidtaskcompleted", jsonObject.getString("today_paidtaskcompleted"));
                        editor.putString("balance", jsonObject.getString("balance"));
                        editor.putString("allbalance", jsonObject.getString("allbalance"));
                        editor.putString("allcmoney", jsonObject.getString("allcmoney"));
                        editor.putString("allsmoney", jsonObject.getString("allsmoney"));
                        editor.putString("cmoney", jsonObject.getString("cmoney"));
                        editor.putString("smoney", jsonObject.getString("smoney"));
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

                        // apply updates the in-memory preferences at once and writes to disk
                        // later, so the reads just below already return the new values.
                        editor.apply();



                        // This repaint repeats the layout, progress bar and color logic from
                        // onCreate for the money and today's task views, so a change to one needs
                        // the same change in the other.
                        TodayCashMoney.setText(sharedfornoti.getString("today_cmoney",""));
                        TodayShopMoney.setText(sharedfornoti.getString("today_smoney",""));

                        todayFreeTaskStatus.setText(sharedfornoti.getString("today_freetaskstatus",""));
                        todayFreeTaskPending.setText(sharedfornoti.getString("today_freetaskpending",""));
                        todayFreeTaskCompleted.setText(sharedfornoti.getString("today_freetaskcompleted",""));

                        int freepending= Integer.parseInt(sharedfornoti.getString("today_freetaskpending",""));
                        int freecompleted= Integer.parseInt(sharedfornoti.getString("today_freetaskcompleted",""));
                        if (freepending == 0){
                            ImgFree.setImageResource(R.drawable.completedtask);
                            FreeCountLay.setVisibility(View.GONE);
                            FreeCompLay.setVisibility(View.VISIBLE);
                            OpenFree.setVisibility(View.GONE);
                        }else{
                            ImgFree.setImageResource(R.drawable.pendingtask);
                            FreeCountLay.setVisibility(View.VISIBLE);
                            FreeCompLay.setVisibility(View.GONE);
                            OpenFree.setVisibility(View.VISIBLE);
                        }

                        // Same derivation as in onCreate: the maximum is pending plus completed
                        // and the progress is the completed count, so 1 pending and 4 completed
                        // fill the bar to 80%.
                        progressBar.setMax(freepending+freecompleted);
                        progressBar.setProgress(freecompleted);

                        int activepending= Integer.parseInt(sharedfornoti.getString("today_paidtaskpending",""));
                        int activecompleted= Integer.parseInt(sharedfornoti.getString("today_paidtaskcompleted",""));
                        if (activepending == 0){
                            ImgActive.setImageResource(R.drawable.completedtask);
                            ActiveCountLay.setVisibility(View.GONE);
                            ActiveCompLay.setVisibility(View.VISIBLE);
                            OpenActive.setVisibility(View.GONE);
                        }else{
                            ImgActive.setImageResource(R.drawable.pendingtask);
                            ActiveCountLay.setVisibility(View.VISIBLE);
                            ActiveCompLay.setVisibility(View.GONE);
                            OpenActive.setVisibility(View.VISIBLE);
                        }

                        progressBarActive.setMax(activepending+activecompleted);
                        progressBarActive.setProgress(activecompleted);

                        todayActiveTaskStatus.setText(sharedfornoti.getString("today_paidtaskstatus",""));
                        todayActiveTaskPending.setText(sharedfornoti.getString("today_paidtaskpending",""));
                        todayActiveTaskCompleted.setText(sharedfornoti.getString("today_paidtaskcompleted",""));


                        // Colors are set after the status texts above, since the check reads the
                        // text back from each view.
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
                } catch (JSONException e) {
                    // Malformed responses are ignored
                }
            }
        }
    }
}
