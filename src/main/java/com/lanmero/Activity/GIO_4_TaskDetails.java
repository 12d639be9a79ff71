/*
 * Shows the details of one task using values stored in the "gio24Login" preferences: a WebView
 * loads "demourl", text views show "tasksno" and "web_name", and Picasso loads the logo and
 * screenshot. The open-in-browser button is hidden when "app_chromebuttton" is "1", and the copy
 * button puts the website name on the clipboard. Back, home and the free-task button all open
 * GIO_1_initiate. A ProgressDialog is shared with Mybrowser, which dismisses it when the page
 * finishes if it is still showing.
 */
package com.lanmero.Activity;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanmero.R;
import com.lanmero.utils.StaticMethodClass;
import com.squareup.picasso.Picasso;

public class GIO_4_TaskDetails extends AppCompatActivity {
    private WebView Promo_WebView;
    ProgressDialog progress;
    private TextView taskno, txt_websitename, txt_msgforcopy;
    private Button btnFreeTask, btn_copyText, btn_visitChrome;
    private ImageView img_logo, img_screenshot;
    /**
     * Defaulting to "" lets the equals checks below run without null checks before the preferences
     * are read.
     */
    String url_logo = "", url_screenshot = "", textCopy = "", app_chromebuttton ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_g_i_o_4__task_details);
        StaticMethodClass.loadadswithoutbanner(GIO_4_TaskDetails.this,"2");
        progress = new ProgressDialog(GIO_4_TaskDetails.this);
        //Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("View Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Binding to XML
        Promo_WebView = findViewById(R.id.promo_WebView);
        taskno = findViewById(R.id.taskno);
        txt_websitename = findViewById(R.id.txt_websitename);
        txt_msgforcopy = findViewById(R.id.txt_msgforcopy);

        btnFreeTask = findViewById(R.id.btnFreeTask);
        btn_copyText = findViewById(R.id.btn_copyText);
        btn_visitChrome = findViewById(R.id.btn_visitChrome);

        img_logo = findViewById(R.id.img_logo);
        img_screenshot = findViewById(R.id.img_screenshot);

        // An empty "sno" means no stored login, so the user goes to MainActivity and nothing else
        // on the screen is set up.
        SharedPreferences sp = getSharedPreferences("gio24Login", MODE_PRIVATE);
        String sphsno = sp.getString("sno", "");
        if (sphsno.isEmpty()) {
            Intent in = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(in);
            finish();
            return;
        }

        //Show Task Demo Page
        progress = new ProgressDialog(this);
        progress.setTitle("Loading..");
        progress.show();
        Promo_WebView.setWebViewClient(new Mybrowser(progress));
        Promo_WebView.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript is turned on for the demo page loaded from the stored URL.
        Promo_WebView.getSettings().setJavaScriptEnabled(true);
        Promo_WebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // A missing key loads the empty string as the URL.
        String demoUrl = sp.getString("demourl", "");
        Promo_WebView.loadUrl(demoUrl);


        String tsksno = sp.getString("tasksno", "");
        taskno.setText(tsksno);

        //Button Visible
        app_chromebuttton = sp.getString("app_chromebuttton", "");

        //Left Image Panel
        String web_name = sp.getString("web_name", "");
        txt_websitename.setText(web_name);
        url_logo = sp.getString("web_logo", "");
        url_screenshot = sp.getString("web_screenshot", "");

        // Only the exact value "1" hides the browser button. A missing key gives "", which leaves
        // it visible.
        if (app_chromebuttton.equals("1")){
            btn_visitChrome.setVisibility(View.GONE);
        }
        if (!url_logo.equals("")) {
            Picasso.with(getApplicationContext())
                    .load(url_logo.replace("http://", "https://"))
                    .into(img_logo);
        }
        if (!url_screenshot.equals("")) {
            Picasso.with(getApplicationContext())
                    .load(url_screenshot.replace("http://", "https://"))
                    .into(img_screenshot);
        }

        // Leaves this screen for GIO_1_initiate without finishing it.
        btnFreeTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GIO_4_TaskDetails.this, GIO_1_initiate.class);
                startActivity(intent);
            }
        });

        btn_visitChrome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openurlonchrome();
            }
        });
        btn_copyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the trimmed website name shown on screen, not the web link, and then
                // confirms with "Text Copied" in txt_msgforcopy.
                textCopy = txt_websitename.getText().toString().trim();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Text Copied", textCopy);
                clipboard.setPrimaryClip(clip);
                txt_msgforcopy.setText("Text Copied");

            }
        });

        progress.dismiss();
    }

    /**
     * Opens a fixed URL, whatever task is shown, in the browser app named by setPackage. If that
     * package is not installed, startActivity throws ActivityNotFoundException.
     */
    void openurlonchrome(){
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addCategory(Intent.CATEGORY_BROWSABLE);
        i.setPackage("com.android.chrome");
        String url = "https://www.google.com/";
        i.setData(Uri.parse(url));
        startActivity(i);
    }
    @Override
    public void onBackPressed() {
        // Like the free-task button, this opens GIO_1_initiate without calling super or finish.
        Intent redirect_m = new Intent(GIO_4_TaskDetails.this, GIO_1_initiate.class);
        startActivity(redirect_m);
    }

    //Screen WebView Show
    public class Mybrowser extends WebViewClient {
        ProgressDialog pd = new ProgressDialog(GIO_4_TaskDetails.this);

        public Mybrowser(ProgressDialog pd) {
            // The dialog created by the field initializer is replaced by the one passed in, so
            // onCreate and this client share a single dialog.
            this.pd = pd;
            pd.setMessage("Loading...");
            pd.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The clicked URL is loaded into this same WebView instead of going to an external
            // app.
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The check avoids dismissing a dialog that onCreate has already closed, and lets
            // later page loads pass through safely.
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        setupBadge(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The same badge logic as in GIO_3_TaskListing: parse "noticount", hide the badge at zero,
     * otherwise blink it and cap the text at 99, and clear the count on click.
     */
    private void setupBadge(Menu menu) {
        final SharedPreferences sharedfornoti = getSharedPreferences("gio24Login", MODE_PRIVATE);
        int noticount = Integer.parseInt(sharedfornoti.getString("noticount", "0"));

        final MenuItem menuItem = menu.findItem(R.id.Notification);
        final View actionView = menuItem.getActionView();
        final TextView textNoticifationItemCount = actionView.findViewById(R.id.notification_badge);
        if (textNoticifationItemCount != null) {
            if (noticount == 0) {
                if (textNoticifationItemCount.getVisibility() != View.GONE) {
                    textNoticifationItemCount.setVisibility(View.GONE);
                }
            } else {
                Animation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(1000); //You can manage the time of the blink with this parameter
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(Animation.INFINITE);
                anim.setRepeatMode(Animation.REVERSE);
                textNoticifationItemCount.startAnimation(anim);

                textNoticifationItemCount.setText(String.valueOf(Math.min(noticount, 99)));
                if (textNoticifationItemCount.getVisibility() != View.VISIBLE) {
                    textNoticifationItemCount.setVisibility(View.VISIBLE);
                }
            }
        }

        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //NotificationCount to 0
                SharedPreferences.Editor editor = sharedfornoti.edit();
                editor.remove("noticount");
                editor.apply();

                textNoticifationItemCount.clearAnimation();
                textNoticifationItemCount.setVisibility(View.GONE);
                onOptionsItemSelected(menuItem);
            }
        });
    }

    /*
     * Handles option menu selection
     *
     * */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home opens GIO_1_initiate and falls through to the superclass result. Logout,
        // Notification and referal each start their screen and return true.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(GIO_4_TaskDetails.this, GIO_1_initiate.class);
            startActivity(intent);
        } else if (item.getItemId() == R.id.Logout) {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
            return true;
        } else if (item.getItemId() == R.id.Notification) {
            Intent i = new Intent(getApplicationContext(), NotificationActivity.class);
            startActivity(i);
            return true;
        } else if (item.getItemId() == R.id.referal) {
            Intent i = new Intent(getApplicationContext(), ReferalActivity.class);
            startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
