/*
 * Acts as a hub screen. It fills in the user's name and mobile number from the "gio24Login" shared
 * preferences and shows an activation banner unless the stored idstatus is "Paid". Each button
 * opens either another activity or a web address in one specific browser package. The two plan
 * buttons set Pdfurl and PdfTitle and then call downloadplan, which reads Pdfurl, so these fields
 * carry the choice from the click to the shared launcher. The options menu shows a blinking
 * notification badge driven by the stored "noticount" string, and Back and Up both go to
 * QuoteActivity.
 */
package com.lanmero.Activity;

import android.app.DownloadManager;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanmero.R;
import com.lanmero.utils.StaticMethodClass;

public class PayDashboard extends AppCompatActivity {
    private TextView txt_paydash_username, txt_paydash_usermobno;
    private Button btn_faq;
    private Button Dash_btn;
    private LinearLayout Telegram;
    private LinearLayout Facebook;
    private LinearLayout Youtube;
    private RelativeLayout AlertLay;
    private Button AlertActiveBtn;
    private RelativeLayout actLay;
    private  Button btn_KYC;
    private Button btn_newsandoffer;
    private Button btn_Refer;
    private Button btn_wallets, FreePlan, PaidPlan;
    /**
     * Set by the FreePlan and PaidPlan click handlers just before downloadplan is called.
     * downloadplan reads only Pdfurl, so each click overwrites the previous choice.
     */
    private String Pdfurl, PdfTitle;
    DownloadManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_dashboard);
        StaticMethodClass.loadbanner(this, "1");
        StaticMethodClass.loadadswithoutbanner(this, "2");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Dashboard");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //local storage
        SharedPreferences getdata = getSharedPreferences("gio24Login", MODE_PRIVATE);
        // An empty sno, including a missing key, starts MainActivity. onCreate does not return
        // here, so the rest of the screen is still built, with empty defaults in the text fields.
        String checksno = getdata.getString("sno", "");
        if (checksno.isEmpty()) {
            Intent go = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(go);
        }
        txt_paydash_username = findViewById(R.id.txt_paydash_username);
        txt_paydash_usermobno = findViewById(R.id.txt_paydash_usermobno);
        // Field names do not match the view ids: FreePlan is bound to btn_recharge_history,
        // Dash_btn to btn_Ledger_report and PaidPlan to btn_Add_money.
        FreePlan = findViewById(R.id.btn_recharge_history);

        Dash_btn = findViewById(R.id.btn_Ledger_report);
        btn_newsandoffer = findViewById(R.id.btn_newsandoffer);

        btn_wallets = findViewById(R.id.btn_wallets);
        btn_faq = findViewById(R.id.btn_faq);
        PaidPlan = findViewById(R.id.btn_Add_money);
        btn_KYC=findViewById(R.id.btn_KYC);
        btn_Refer=findViewById(R.id.btn_refer);

        Youtube = findViewById(R.id.lnr_youtube);
        Facebook = findViewById(R.id.lnr_Facebook);
        Telegram = findViewById(R.id.lnr_telegram);

        AlertLay = findViewById(R.id.Alert_layId);
        actLay = findViewById(R.id.Act_lay);
        AlertActiveBtn = findViewById(R.id.Custom_ActivateBtn);

        txt_paydash_username.setText(getdata.getString("name", ""));
        txt_paydash_usermobno.setText(getdata.getString("usermobile", ""));
        // The comparison is exact and case-sensitive: only "Paid" hides the banner. "paid", any
        // other status, or a missing key (read as "") leaves the banner visible.
        String Status = getdata.getString("idstatus", "");
        if(Status.equals("Paid"))
        {
            AlertLay.setVisibility(View.GONE);
        }
        else
        {
            AlertLay.setVisibility(View.VISIBLE);
        }


        btn_faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent has no action, only the BROWSABLE category, a fixed package and the
                // URL, so it can resolve only to an activity in that package. If none matches,
                // startActivity throws ActivityNotFoundException. The social links below build the
                // same kind of intent.
                Intent browserIntent = new Intent();
        browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        browserIntent.setPackage("com.android.chrome");
        browserIntent.setData(Uri.parse("https://www.site.example/faq.aspx"));
        startActivity(browserIntent);
            }
        });

        Telegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent();
                browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                browserIntent.setPackage("com.android.chrome");
                browserIntent.setData(Uri.parse("https://t.me/example_channel"));
                startActivity(browserIntent);
            }
        });

        Facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent();
                browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                browserIntent.setPackage("com.android.chrome");
                browserIntent.setData(Uri.parse("https://www.facebook.com/ExampleGroup/"));
                startActivity(browserIntent);
            }
        });

        Youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent1 = new Intent();
                browserIntent1.addCategory(Intent.CATEGORY_BROWSABLE);
                browserIntent1.setPackage("com.android.chrome");
                browserIntent1.setData(Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
                startActivity(browserIntent1);
            }
        });

        // Both the banner and its button open JoinDigiPromotion.
        AlertLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PayDashboard.this, JoinDigiPromotion.class);
                startActivity(intent);
            }
        });

        btn_KYC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PayDashboard.this, KYCDetails.class);
                startActivity(intent);

            }
        });

        btn_Refer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PayDashboard.this, ReferalActivity.class);
                startActivity(intent);
            }
        });

        AlertActiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PayDashboard.this, JoinDigiPromotion.class);
                startActivity(intent);
            }
        });

        //buttons click

        btn_newsandoffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent Go = new Intent(PayDashboard.this, Offersandnews.class);
                startActivity(Go);
            }
        });

        Dash_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent ledger = new Intent(PayDashboard.this, MyDashboard.class);
                startActivity(ledger);
            }
        });
        btn_wallets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent go = new Intent(PayDashboard.this, WalletActivity.class);
                startActivity(go);
            }
        });



        // A click selects the free plan's PDF address and then opens it through downloadplan;
        // PaidPlan does the same with its own address.
        FreePlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Pdfurl = "https://www.site.example/assets/FreePlan.pdf";
                PdfTitle = "AppFreePlan";
                downloadplan();
            }
        });
        PaidPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Pdfurl = "https://site.example/assets/PaidPlan.pdf";
                PdfTitle = "AppPaidPlan";
                downloadplan();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so Back never finishes this activity; it always
        // starts QuoteActivity. Up reaches the same place through onOptionsItemSelected.
        startActivity(new Intent(this, QuoteActivity.class));
    }

    public void downloadplan()
    {
        // Uses the Pdfurl set by the last plan click. The browser package receives the link and
        // handles any display or download, since this method saves no file itself.
        Intent browserIntent = new Intent();
        browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        browserIntent.setPackage("com.android.chrome");
        browserIntent.setData(Uri.parse(Pdfurl));
        startActivity(browserIntent);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated and the badge wired in the same step, so the badge shows the stored
        // "noticount" each time the options menu is created.
        getMenuInflater().inflate(R.menu.menu, menu);
        // setup your counters for the first time here
        setupBadge(menu);
        return super.onCreateOptionsMenu(menu);
    }


    //setup notification icon
    private void setupBadge(Menu menu) {
        // Reads the badge count from the same "gio24Login" file as the login data, and an absent
        // key parses as 0. If the action view has no notification_badge child, the badge updates
        // are skipped but the click listener is still attached.
        SharedPreferences sharedfornoti = getSharedPreferences("gio24Login", MODE_PRIVATE);
        int count = Integer.parseInt(sharedfornoti.getString("noticount", "0"));
        final MenuItem menuItem = menu.findItem(R.id.Notification);

        View actionView = menuItem.getActionView();
        final TextView textNoticifationItemCount = actionView.findViewById(R.id.notification_badge);

        if (textNoticifationItemCount != null) {
            // Zero hides the badge; any other value shows it, including a negative one, which
            // Math.min leaves unchanged.
            if (count == 0) {
                if (textNoticifationItemCount.getVisibility() != View.GONE) {
                    textNoticifationItemCount.setVisibility(View.GONE);
                }
            } else {
                // The badge fades out over one second and back in over the next, repeating with no
                // end; for example, a stored count of 250 blinks as "99".
                Animation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(1000); //You can manage the time of the blink with this parameter
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(Animation.INFINITE);
                anim.setRepeatMode(Animation.REVERSE);
                textNoticifationItemCount.startAnimation(anim);

                textNoticifationItemCount.setText(String.valueOf(Math.min(count, 99)));
                if (textNoticifationItemCount.getVisibility() != View.VISIBLE) {
                    textNoticifationItemCount.setVisibility(View.VISIBLE);
                }
            }
        }
        // Clearing "noticount" makes the next menu creation read 0 and keep the badge hidden. The
        // same MenuItem is then passed to onOptionsItemSelected, which takes the Notification
        // branch and opens NotificationActivity.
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
        // Up calls onBackPressed, so it lands on QuoteActivity and then falls through to super.
        // The Logout branch only starts MainActivity and removes nothing from the stored
        // preferences in this method.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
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
}
