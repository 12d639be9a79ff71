/*
 * Shows one promoted item passed in through Intent extras and lets the user open it. onCreate
 * first checks the "ei_link" extra and, when it is null or empty, hands off to ExtraIncome and
 * finishes. Otherwise it fills the logo, title, intro and content views and wires btn_next by the
 * "ei_ptype" value, either to a Play Store page or to a web page in Chrome. The options menu
 * carries a notification badge driven by the "noticount" preference, and a click on the badge is
 * forwarded into onOptionsItemSelected. Back and the home arrow both start ApplicationDownload.
 */
package com.lanmero.Activity;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.lanmero.R;
import com.squareup.picasso.Picasso;

public class appDownloadIntro extends AppCompatActivity {
    private TextView EItitle, EIintro, EIcontent;
    private InterstitialAd mInterstitialAd;

    private Button btn_next;
    private ImageView EIlogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_download_intro);

        Toolbar stoolbar = findViewById(R.id.toolbar);
        setSupportActionBar(stoolbar);

        getSupportActionBar().setTitle("Application Intro.");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        btn_next = findViewById(R.id.btn_next);
        EIlogo = findViewById(R.id.EIlogo);
        EItitle = findViewById(R.id.EItitle);
        EIintro = findViewById(R.id.EIlntro);
        EIcontent = findViewById(R.id.EIContent);


        String link = getIntent().getStringExtra("ei_link");

        // Both button actions need the link, so without it the screen hands off to ExtraIncome,
        // and the return stops onCreate before any view is filled from the remaining extras.
        if (link == null || link.equals("")) {
            startActivity(new Intent(appDownloadIntro.this, ExtraIncome.class));
            finish();
            return;
        }

        String ptype = getIntent().getStringExtra("ei_ptype");
        String logo = getIntent().getStringExtra("ei_logo");
        String title = getIntent().getStringExtra("ei_title");
        String intro = getIntent().getStringExtra("ei_intro");
        String content = getIntent().getStringExtra("ei_content");

        Picasso.with(this.getApplicationContext()).load(logo).into(EIlogo);
        EItitle.setText(title);
        EIintro.setText(intro);

        // Turn escaped "\n" sequences from the server into real line breaks
        if (content != null && !content.equals("")) {
            // The longer patterns go first so spaces after an escaped break are dropped with it:
            // server text a\n  b (backslash, n, two spaces) becomes a, a newline, then b, while
            // running the plain \n replacement first would leave the two spaces in front of b.
            content = content.replace("\\n  ", "\n");
            content = content.replace("\\n ", "\n");
            content = content.replace("\\n", "\n");
        }

        EIcontent.setText(content);

        // With ptype "0" the link is a Play Store package id, e.g. com.example.app gives the
        // market URI with id=com.example.app; a ptype other than "0" or "1" leaves btn_next
        // without a listener.
        if (ptype.equals("0")) {
            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent goToMarket = new Intent();
                    goToMarket.addCategory(Intent.CATEGORY_BROWSABLE);
                    goToMarket.setData(Uri.parse("market://details?id=" + link));

                    startActivity(goToMarket);
                }
            });
        }

        // With ptype "1" the link is a full web URL, and setPackage limits resolution to Chrome,
        // so no other browser is offered.
        if (ptype.equals("1")) {
            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent browserIntent = new Intent();
                    browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    browserIntent.setPackage("com.android.chrome");
                    browserIntent.setData(Uri.parse(link));
                    startActivity(browserIntent);
                }
            });
        }


    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so back opens ApplicationDownload on top of this
        // activity instead of finishing it.
        startActivity(new Intent(appDownloadIntro.this, ApplicationDownload.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        // The badge is set up after inflation because it looks up the Notification item's action
        // view inside the menu that was just inflated.
        setupBadge(menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The count is stored as a string under "noticount" in the "gio24Login" preferences and falls
     * back to "0" when absent; a non-numeric value makes parseInt throw NumberFormatException.
     */
    private void setupBadge(Menu menu) {
        SharedPreferences sharedfornoti = getSharedPreferences("gio24Login", MODE_PRIVATE);
        int mNotificationsCount  = Integer.parseInt(sharedfornoti.getString("noticount", "0"));

        MenuItem item = menu.findItem(R.id.Notification);
        // A custom action view receives its own clicks instead of passing them to
        // onOptionsItemSelected, which is why a click listener is set on it below.
        final View view = item.getActionView();
        final TextView textNoticifationItemCount = view.findViewById(R.id.notification_badge);
        if (textNoticifationItemCount != null) {
            if (mNotificationsCount == 0) {
                if (textNoticifationItemCount.getVisibility() != View.GONE) {
                    textNoticifationItemCount.setVisibility(View.GONE);
                }
            } else {
                // Alpha goes from 1 to 0 over 1000 ms and reverses endlessly, so the badge fades
                // out and back in on a 2-second cycle.
                Animation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(1000); //Manage the blinking time
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(Animation.INFINITE);
                anim.setRepeatMode(Animation.REVERSE);
                textNoticifationItemCount.startAnimation(anim);
                // Counts above 99 are capped, e.g. 150 is shown as 99.
                textNoticifationItemCount.setText(String.valueOf(Math.min(mNotificationsCount, 99)));
                if (textNoticifationItemCount.getVisibility() != View.VISIBLE) {
                    textNoticifationItemCount.setVisibility(View.VISIBLE);
                }
            }
        }
        // Removing the key makes the next setupBadge read the default "0" and hide the badge; the
        // click is then forwarded so the Notification branch opens NotificationActivity.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharedfornoti.edit();
                editor.remove("noticount");
                editor.apply();

                textNoticifationItemCount.clearAnimation();
                textNoticifationItemCount.setVisibility(View.GONE);
                onOptionsItemSelected(item);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if(item.getItemId() == android.R.id.home){
            Intent activity = new Intent(appDownloadIntro.this, ApplicationDownload.class);
            startActivity(activity);

        } else if (item.getItemId() == R.id.Logout) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            return true;
        }
        else if (item.getItemId() == R.id.Notification) {
            Intent intent = new Intent(getApplicationContext(),NotificationActivity.class);
            startActivity(intent);
            return true;
        }
        else if (item.getItemId() == R.id.referal) {
            Intent intent = new Intent(getApplicationContext(),ReferalActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
