/*
 * Supplies the shared options menu for the activities that extend it. onCreateOptionsMenu inflates
 * R.menu.menu, and setupBadge then reads the stored notification count and wires the Notification
 * item's custom action view. onOptionsItemSelected routes Up, Logout, Notification and Refer to
 * their screens, and a subclass only chooses where Up goes through upTarget(). The count lives
 * under "noticount" in "gio24Login": MainActivity writes it at login and a tap on the badge
 * removes it.
 */
package com.lanmero.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanmero.R;

/**
 * The options menu (R.menu.menu) of ReferalActivity, QuoteActivity, OfferNewsList and ExtraIncome:
 * the stored "noticount" on the Notification item, Notification, Refer and Logout; Up opens
 * upTarget().
 */
abstract class BadgeMenuActivity extends AppCompatActivity {

    /**
     * Activity that Up (android.R.id.home) starts; each subclass returns a fixed class, for
     * example ExtraIncome returns MyDashboard.
     */
    abstract Class<?> upTarget();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // Must run after inflate, because setupBadge looks up R.id.Notification in the inflated
        // menu.
        setupBadge(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shows the stored "noticount" on the Notification item, capped at 99 and hidden at 0. A tap
     * clears the count and is forwarded as a Notification selection.
     */
    private void setupBadge(Menu menu) {
        final SharedPreferences sharedfornoti = getSharedPreferences("gio24Login", MODE_PRIVATE);
        // The count is stored as a string, and a missing key reads as "0", which keeps the badge
        // hidden.
        int count = Integer.parseInt(sharedfornoti.getString("noticount", "0"));
        final MenuItem menuItem = menu.findItem(R.id.Notification);

        // The Notification item uses a custom action view, so a tap lands on this view and not on
        // onOptionsItemSelected; the listener below forwards it by hand.
        View actionView = menuItem.getActionView();
        final TextView textNoticifationItemCount = actionView.findViewById(R.id.notification_badge);

        if (textNoticifationItemCount != null) {
            if (count == 0) {
                if (textNoticifationItemCount.getVisibility() != View.GONE) {
                    textNoticifationItemCount.setVisibility(View.GONE);
                }
            } else {
                // A non-zero count makes the badge blink: alpha goes from 1 to 0 over 1000 ms and
                // reverses forever, until the tap listener clears the animation.
                Animation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(1000);
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(Animation.INFINITE);
                anim.setRepeatMode(Animation.REVERSE);
                textNoticifationItemCount.startAnimation(anim);

                // Caps the shown number at two digits: a count of 150 shows "99" and a count of 7
                // shows "7".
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
                // With the key removed, the next menu build reads the default "0" and keeps the
                // badge hidden.
                editor.remove("noticount");
                editor.apply();
                textNoticifationItemCount.clearAnimation();
                textNoticifationItemCount.setVisibility(View.GONE);
                // Goes through the routing below, which opens NotificationActivity.
                onOptionsItemSelected(menuItem);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up uses this activity as its context and takes its target from the subclass.
            Intent intent = new Intent(this, upTarget());
            startActivity(intent);
            return true;
        } else if (item.getItemId() == R.id.Logout) {
            // Logout only opens MainActivity; that screen clears the stored login in its onCreate.
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            return true;
        } else if (item.getItemId() == R.id.Notification) {
            Intent intent = new Intent(getApplicationContext(), NotificationActivity.class);
            startActivity(intent);
            return true;
        } else if (item.getItemId() == R.id.referal) {
            Intent intent = new Intent(getApplicationContext(), ReferalActivity.class);
            startActivity(intent);
            return true;
        }
        // Any other id falls through to the AppCompat handling.
        return super.onOptionsItemSelected(item);
    }
}
