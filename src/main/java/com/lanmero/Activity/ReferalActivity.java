package com.lanmero.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

/**
 * Shows the user's stored referral link ("ref_link" in "gio24Login") and shares it as text.
 */
public class ReferalActivity extends AppCompatActivity {

    private TextView txt_reflink;
    private Button btn_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referal);
        StaticMethodClass.loadbanner(this, "0");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Refer");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences sharedPreferences = getSharedPreferences("gio24Login", MODE_PRIVATE);
        if (sharedPreferences.getString("sno", "").isEmpty()) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        }
        final String ref_link = sharedPreferences.getString("ref_link", "");

        txt_reflink = (TextView) findViewById(R.id.txt_reflink);
        btn_share = (Button) findViewById(R.id.btn_share);
        txt_reflink.setText(ref_link);

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, ref_link);
                startActivity(Intent.createChooser(share, "Share:"));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        setupBadge(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shows the stored "noticount" on the Notification item, capped at 99 and hidden at 0. A tap
     * clears the count and is forwarded as a Notification selection.
     */
    private void setupBadge(Menu menu) {
        final SharedPreferences sharedfornoti = getSharedPreferences("gio24Login", MODE_PRIVATE);
        int count = Integer.parseInt(sharedfornoti.getString("noticount", "0"));
        final MenuItem menuItem = menu.findItem(R.id.Notification);

        View actionView = menuItem.getActionView();
        final TextView textNoticifationItemCount = (TextView) actionView.findViewById(R.id.notification_badge);

        if (textNoticifationItemCount != null) {
            if (count == 0) {
                if (textNoticifationItemCount.getVisibility() != View.GONE) {
                    textNoticifationItemCount.setVisibility(View.GONE);
                }
            } else {
                Animation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(1000);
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
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, PayDashboard.class);
            startActivity(intent);
            return true;
        } else if (item.getItemId() == R.id.Logout) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            return true;
        } else if (item.getItemId() == R.id.Notification) {
            Intent intent = new Intent(getApplicationContext(), NotificationActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
