/*
 * Final screen of a task flow. On creation it loads a banner, shows a success or failure dialog
 * when started with a data URI, and sets up the toolbar. It then checks the "gio24Login"
 * preferences: an empty "sno" sends the user to MainActivity, and otherwise "taskno" is stored so
 * the next button can choose between MainActivity (task "12") and another round at GIO_1_initiate.
 * The options menu shows a blinking notification badge driven by the stored "noticount" and routes
 * its items to other activities. The back button only shows a toast.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.lanmero.R;
import com.lanmero.utils.StaticMethodClass;

public class GIO_5_CompleteProcess extends AppCompatActivity {
    //declaration
    private InterstitialAd mInterstitialAd;
    /**
     * Read once in onCreate and compared in the next-button handler; a missing preference gives an
     * empty string.
     */
    String taskno;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_g_i_o_5__complete_process);

        StaticMethodClass.loadbanner(GIO_5_CompleteProcess.this,"2");

        // Called before the toolbar setup and the login check; it only reads the launch Intent.
        checkAppInvoke();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Complete Now");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // An empty "sno" opens MainActivity and finishes this screen.
        final SharedPreferences sharedPreferences = getSharedPreferences("gio24Login",MODE_PRIVATE);
        if(sharedPreferences.getString("sno","").isEmpty())
        {
            startActivity(new Intent(getApplicationContext(),MainActivity.class));
            finish();
            // Returning here skips the listener setup, so taskno is never read on this path.
            return;
        }
        taskno =sharedPreferences.getString("taskno","");

        Button btn_next = findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Task number "12" ends the flow at MainActivity; any other value, including an
                // empty one, loops back to GIO_1_initiate. Both branches finish this activity so
                // it does not stay on the back stack.
                if (taskno.equals("12"))
                {
                    Intent intent=new Intent(getApplicationContext(),MainActivity.class);
                    startActivity(intent);
                    finish();

                }
                else
                {
                    Intent intent=new Intent(getApplicationContext(),GIO_1_initiate.class);
                    startActivity(intent);
                    finish();

                }
            }
        });
    }

    /**
     * Shows a result dialog when the activity was started with a data URI. A path containing
     * "retrytask" gives an error dialog asking the user to retry, and any other path gives a
     * success dialog. With no URI nothing is shown. A URI with a null path makes contains throw
     * NullPointerException, which the empty catch absorbs, so no dialog appears.
     */
    void checkAppInvoke()
    {
        try
        {
            if(getIntent().getData()!=null)
            {
                Uri uriData = getIntent().getData();
                if (uriData != null)
                {
                    if(uriData.getPath().contains("retrytask"))
                    {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Task failed").setContentText("Something went wrong!, Please Retry The Task");
                        sweetAlertDialog.show();
                    }
                    else
                    {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Task Completed Successfully.");
                        sweetAlertDialog.show();
                    }
                }
            }
        }
        catch (NullPointerException e)
        {

        }

    }

    //back not avail
    @Override
    public void onBackPressed() {
        // super is not called, so the activity stays open; the user leaves through the next button
        // or the menu.
        Toast.makeText(this, "Back option is not available.", Toast.LENGTH_LONG).show();
    }
    //Menu and Menu option
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // The badge is built each time the menu is created, so it reflects the count stored at
        // that moment.
        setupBadge(menu);
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * "noticount" is stored as a string with default "0" and parsed here; a non-numeric value
     * makes parseInt throw NumberFormatException. A count of 0 hides the badge, and any other
     * count shows it blinking.
     */
    private void setupBadge(Menu menu) {
        final SharedPreferences sharedfornoti = getSharedPreferences("gio24Login", MODE_PRIVATE);
        int noticount = Integer.parseInt(sharedfornoti.getString("noticount","0"));
        final MenuItem menuItem =  menu.findItem(R.id.Notification);
        View actionView =  menuItem.getActionView();
        final TextView textNoticifationItemCount = actionView.findViewById(R.id.notification_badge);
        if (null != textNoticifationItemCount) {
            if (noticount == 0) {
                if (textNoticifationItemCount.getVisibility() != View.GONE) {
                    textNoticifationItemCount.setVisibility(View.GONE);
                }
            } else {
                // Fades the badge from opaque to transparent over one second, then reverses
                // without end, giving a steady blink until clearAnimation is called.
                Animation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(1000); //You can manage the blinking time with this parameter
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(Animation.INFINITE);
                anim.setRepeatMode(Animation.REVERSE);
                textNoticifationItemCount.startAnimation(anim);

                // The count is capped for display, so a stored 150 shows as "99".
                textNoticifationItemCount.setText(String.valueOf(Math.min(noticount, 99)));
                if (textNoticifationItemCount.getVisibility() != View.VISIBLE) {
                    textNoticifationItemCount.setVisibility(View.VISIBLE);
                }
            }
        }
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = sharedfornoti.edit();
                editor.remove("noticount");
                editor.apply();
                textNoticifationItemCount.clearAnimation();
                textNoticifationItemCount.setVisibility(View.GONE);
                // A custom action view receives the click itself, so the menu callback is invoked
                // by hand to reach the Notification branch and open NotificationActivity.
                onOptionsItemSelected(menuItem);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();

        // Returning false reports the up arrow as not handled here, and no activity is started for
        // it.
        if(id== android.R.id.home)
        {
            return false;
        }
        else if (item.getItemId() == R.id.Logout) {
            // Logout only starts MainActivity and leaves the stored preferences and this activity
            // as they are.
            Intent mIntent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(mIntent);
            return true;
        }
        else if (item.getItemId() == R.id.Notification) {
            Intent mIntent = new Intent(getApplicationContext(), NotificationActivity.class);
            startActivity(mIntent);
            return true;
        }
        else if (item.getItemId() == R.id.referal) {
            Intent mIntent = new Intent(getApplicationContext(), ReferalActivity.class);
            startActivity(mIntent);
            return true;
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
    }
}
