/*
 * Shows a read-only wallet summary. Each figure is copied as a string from the gio24Login
 * preferences into its TextView, with an empty string for any absent key. The header shows the
 * date and time captured when the activity object was built. No request is made here, so the
 * numbers are only as current as whatever last wrote those preferences. The toolbar's up arrow
 * closes the screen, and the Logout item opens MainActivity.
 */
package com.lanmero.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanmero.R;
import com.lanmero.utils.StaticMethodClass;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WalletActivity extends AppCompatActivity {

    private TextView date ,LifetimeSmoney,CurrentSmoney,TodaySmoney,YesterdaySmoney,LifetimeCmoney,CurrentCmoney,TodayCmoney,YesterdayCmoney,username,LifetimeBalance,CurrentBalance,CurrentExtra,LifetimeExtra,CurrentLead,LifetimeLead;
    /**
     * Both stamps are formatted once, when the activity instance is constructed, and are not
     * refreshed. Day-month-four-digit-year and a 12-hour clock with AM/PM use the device's default
     * locale.
     */
    String currentDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
    String currentTime = new SimpleDateFormat("h:mm a", Locale.getDefault()).format(new Date());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        StaticMethodClass.loadadswithoutbanner(WalletActivity.this,"1");
        StaticMethodClass.loadadswithoutbanner(WalletActivity.this,"2");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // setSupportActionBar just installed the toolbar, so getSupportActionBar returns it here.
        getSupportActionBar().setTitle("My Wallet");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.date = findViewById(R.id.date);
        this.LifetimeSmoney = findViewById(R.id.all_smoney);
        this.CurrentSmoney = findViewById(R.id.current_smoney);
        this.TodaySmoney = findViewById(R.id.today_smoney);
        this.YesterdaySmoney = findViewById(R.id.yesterday_smoney);

        this.username = findViewById(R.id.username);
        this.LifetimeCmoney = findViewById(R.id.all_cmoney);
        this.CurrentCmoney = findViewById(R.id.current_cmoney);
        this.TodayCmoney = findViewById(R.id.today_cmoney);
        this.YesterdayCmoney = findViewById(R.id.yesterday_cmoney);

        this.LifetimeBalance = findViewById(R.id.lifetime_balance);
        this.CurrentBalance = findViewById(R.id.current_balance);

        this.CurrentExtra = findViewById(R.id.current_extra);
        this.LifetimeExtra = findViewById(R.id.lifetime_extra);

        this.CurrentLead = findViewById(R.id.current_lead);
        this.LifetimeLead = findViewById(R.id.lifetime_lead);

        SharedPreferences pref = getSharedPreferences("gio24Login", Context.MODE_PRIVATE);
        // Without a stored sno it opens MainActivity but does not finish or return. The rest of
        // onCreate still runs and fills the views with empty strings.
        if(pref.getString("sno", "").isEmpty()) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        }

        this.date.setText("Date : "+currentDate+" Time : "+currentTime);
        // Each group pairs a lifetime, current, today and yesterday value under its own key. The
        // "s" and "c" groups use parallel key names such as allsmoney and allcmoney.
        LifetimeSmoney.setText(pref.getString("allsmoney", ""));
        CurrentSmoney.setText(pref.getString("smoney", ""));
        TodaySmoney.setText(pref.getString("today_smoney", ""));
        YesterdaySmoney.setText(pref.getString("yesterday_smoney", ""));

        LifetimeCmoney.setText(pref.getString("allcmoney", ""));
        CurrentCmoney.setText(pref.getString("cmoney", ""));
        TodayCmoney.setText(pref.getString("today_cmoney", ""));
        YesterdayCmoney.setText(pref.getString("yesterday_cmoney", ""));

        username.setText(pref.getString("name", ""));

        LifetimeBalance.setText(pref.getString("allbalance", ""));
        CurrentBalance.setText(pref.getString("balance", ""));

        LifetimeExtra.setText(pref.getString("extrataskincometotal", ""));
        CurrentExtra.setText(pref.getString("extrataskincome", ""));

        LifetimeLead.setText(pref.getString("t_leadpoints", ""));
        CurrentLead.setText(pref.getString("leadpoints", ""));



}


    /**
     * Uses a menu that has a Logout item; onOptionsItemSelected handles that item and the home
     * arrow.
     */
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menuwithoutnotification, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // After finish() the code falls through to the Logout check and then to super, whose
        // result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        // Logout only opens MainActivity; it neither clears the preferences nor finishes this
        // screen here.
        if(item.getItemId() == R.id.Logout) {
            Intent intent = new Intent(getApplicationContext() ,MainActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }



}
