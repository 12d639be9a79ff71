/*
 * Shows the referral link stored at login and shares it. onCreate reads "ref_link" from
 * "gio24Login" once, displays it, and hands the same string to a share chooser each time the
 * button is pressed. The menu, the badge and Up to PayDashboard come from BadgeMenuActivity.
 */
package com.lanmero.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lanmero.R;
import com.lanmero.utils.StaticMethodClass;

/**
 * Shows the user's stored referral link ("ref_link" in "gio24Login") and shares it as text.
 */
public class ReferalActivity extends BadgeMenuActivity {

    private TextView txt_reflink;
    private Button btn_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referal);
        StaticMethodClass.loadbanner(this, "0");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Refer");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences sharedPreferences = getSharedPreferences("gio24Login", MODE_PRIVATE);
        // An empty "sno" means no login is stored, so the login screen is opened.
        if (sharedPreferences.getString("sno", "").isEmpty()) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        }
        // final so the click listener can capture it; a missing key gives "", which is then both
        // shown and shared.
        final String ref_link = sharedPreferences.getString("ref_link", "");

        txt_reflink = findViewById(R.id.txt_reflink);
        btn_share = findViewById(R.id.btn_share);
        txt_reflink.setText(ref_link);

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, ref_link);
                // The chooser lets the user pick any app that accepts plain text, under the title
                // "Share:".
                startActivity(Intent.createChooser(share, "Share:"));
            }
        });
    }

    @Override
    Class<?> upTarget() {
        return PayDashboard.class;
    }
}
