/*
 * Shows one extra task: a demo page in a WebView, the task number and title, a button that opens
 * the task link in another app, and a button that returns to GIO_1_initiate. onCreate reads all of
 * it from the login preferences, and the task link is read again when the button is tapped. A
 * missing login sends the user to MainActivity. A task key other than "2" or a task number other
 * than "14" opens GIO_1_initiate. A ProgressDialog is shown while the demo page loads and is
 * dismissed by the Mybrowser client when the page finishes.
 */
package com.lanmero.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.lanmero.R;
import com.lanmero.utils.StaticMethodClass;

public class ExtraTaskDetailActivity extends AppCompatActivity {
    ProgressDialog progress;
    String chkindiloves="0";
    AdView mAdView;
    private LinearLayout adView;
    private WebView Promo_WebView;
    private TextView taskno,title,taskoriginval;
    private Button btnFreeTask,btnCompleteTask;
    String f_ttype,f_taskidAppSubmission;

    String f_taskid,f_taskkey,tskno="",f_taskno,url="",taskkey="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra_task_detail);
        StaticMethodClass.loadbanner(this,"0");

        progress = new ProgressDialog(this);


        //toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("View Task");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Initialize Object
        Promo_WebView=findViewById(R.id.promo_WebView);
        taskno=findViewById(R.id.taskno);
        title=findViewById(R.id.titleval);
        taskoriginval=findViewById(R.id.taskoriginval);


        btnFreeTask=findViewById(R.id.btnFreeTask);
        btnCompleteTask=findViewById(R.id.btnCompleteTask);


// Read from the shared preferences

        SharedPreferences sharedTask = this.getSharedPreferences("gio24Login", Context.MODE_PRIVATE);

        String Login_sno = sharedTask.getString("sno", "");
        // Same login check as the task list screen; the return skips all remaining setup.
        if (Login_sno.isEmpty())
        {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
            return;
        }

       // taskkey and f_taskkey both hold "tskid": taskkey drives the check against tskno below,
       // and f_taskkey drives the type mapping in intializePreference.
       taskkey= sharedTask.getString("tskid", "");

        f_taskid=sharedTask.getString("taskid", "");
        f_taskkey=sharedTask.getString("tskid", "");
        f_taskno=sharedTask.getString("taskno", "");

        // Must run after f_taskkey is read and btnCompleteTask is found, since it may make that
        // button visible.
        intializePreference();

        // This dialog replaces the one created earlier; it is the one passed to Mybrowser and
        // dismissed when the page finishes.
        progress = new ProgressDialog(this);
        progress.setTitle("Loading..");
        progress.show();

        Promo_WebView.setWebViewClient(new Mybrowser(progress));
        Promo_WebView.getSettings().setLoadsImagesAutomatically(true);
        Promo_WebView.getSettings().setJavaScriptEnabled(true);
        Promo_WebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // JavaScript is enabled for the demo page, and the dialog stays up until onPageFinished.
        Promo_WebView.loadUrl(sharedTask.getString("demourl", ""));
        taskno.setText(sharedTask.getString("taskno", ""));
        title.setText(sharedTask.getString("title", ""));

        tskno= sharedTask.getString("tskno", "");

        // Only task number "14" under key "2" is labelled here. Otherwise GIO_1_initiate opens on
        // top, and this activity, not finished, stays beneath it.
        if (tskno.equals("14")&&taskkey.equals("2"))
        {
            taskoriginval.setText("Out of Application");
        }
        else{Intent intent = new Intent(this, GIO_1_initiate.class); startActivity(intent);}


        btnCompleteTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ExtraTaskDetailActivity.this, GIO_1_initiate.class);
                startActivity(intent);
            }
        });

                btnFreeTask.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                           // The link is read when the button is tapped, not in onCreate, so the
                           // value stored at that moment is used.
                           url=sharedTask.getString("url", "");
                            openurlonchrome(url);
                        }
        });
    }

/**
 * Hands the link to an installed app that handles browsable VIEW intents; if none can,
 * startActivity throws ActivityNotFoundException before the complete button is shown.
 */
void openurlonchrome(String url)
{
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.addCategory(Intent.CATEGORY_BROWSABLE);
    intent.setData(Uri.parse(url));

    startActivity(intent);
    btnCompleteTask.setVisibility(View.VISIBLE);
}

    /**
     * Maps the task key to a type letter: "0" gives "s", "1" gives "c", and "2" gives "et" and
     * also shows the complete button; any other key leaves f_ttype null.
     */
    void intializePreference() {

        // A null key becomes "notset", which matches none of the checks below, so GIO_1_initiate
        // opens and f_ttype stays null.
        if (f_taskkey == null) {f_taskkey = "notset";Intent intent = new Intent(this, GIO_1_initiate.class);startActivity(intent);}
        if (f_taskkey.equals("0")) {f_ttype = "s";}
        if (f_taskkey.equals("1")) { f_ttype = "c";}
        if (f_taskkey.equals("2")) { f_ttype = "et";btnCompleteTask.setVisibility(View.VISIBLE);}
    }


    @Override
    public void onBackPressed() {
        // Like the task list screen, opens GIO_1_initiate without calling super, so this activity
        // stays in the back stack.
        Intent backBtn=new Intent(this, GIO_1_initiate.class); startActivity(backBtn);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        setupBadge(menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void setupBadge(Menu menu) {

        SharedPreferences sharedfornoti = this.getSharedPreferences("gio24Login", Context.MODE_PRIVATE);
        // Same badge rule as the task list screen: the stored count must parse as an integer, zero
        // hides the badge, and larger values are capped at 99.
        int mNotificationsCount=Integer.parseInt(sharedfornoti.getString("noticount", "0"));

        final MenuItem menuItem = menu.findItem(R.id.Notification);

        View actionView = menuItem.getActionView();
        final TextView textNoticifationItemCount = actionView.findViewById(R.id.notification_badge);

        if (textNoticifationItemCount != null) {
            if (mNotificationsCount == 0) {
                if (textNoticifationItemCount.getVisibility() != View.GONE) {
                    textNoticifationItemCount.setVisibility(View.GONE);
                }
            } else {
                AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(1000);
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(Animation.INFINITE);
                anim.setRepeatMode(Animation.REVERSE);
                textNoticifationItemCount.startAnimation(anim);

                textNoticifationItemCount.setText(String.valueOf(Math.min(mNotificationsCount, 99)));
                if (textNoticifationItemCount.getVisibility() != View.VISIBLE) {
                    textNoticifationItemCount.setVisibility(View.VISIBLE);
                }
            }
        }

        // Taps on the custom action view are forwarded by hand after clearing the stored count and
        // stopping the blink.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Clean Noti Count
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

        // The Up button opens GIO_1_initiate and then falls through to super instead of returning
        // true.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, GIO_1_initiate.class);
            startActivity(intent);
        }

        else  if (item.getItemId() == R.id.Logout) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            return true;
        }
        else
        if (item.getItemId() == R.id.Notification) {
            Intent intent = new Intent(getApplicationContext(), NotificationActivity.class);
            startActivity(intent);
            return true;
        }
        else if (item.getItemId() == R.id.referal) {
            Intent intent = new Intent(getApplicationContext(), ReferalActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps link navigation inside Promo_WebView and closes the loading dialog when a page
     * finishes.
     */
    public class Mybrowser extends WebViewClient {
        ProgressDialog pd = new ProgressDialog(ExtraTaskDetailActivity.this);

        /**
         * Replaces the field's own dialog with the one passed in, then sets its message and shows
         * it.
         */
        public Mybrowser(ProgressDialog pd) {
            this.pd = pd;
            pd.setMessage("Loading...");
            pd.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the tapped link in this same WebView instead of handing it to another app.
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // onPageFinished can fire once per page and per redirect, so the isShowing check makes
            // repeated calls harmless.
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Errors get only the default handling, and closing the dialog is left to
            // onPageFinished.
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

}
