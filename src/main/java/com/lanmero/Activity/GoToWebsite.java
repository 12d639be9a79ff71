/*
 * Hands the user off from the app to a website. onCreate loads a banner, sets the toolbar, and
 * reads "apps" and "baseurl" from the "gio24Login" preferences once. When "sno" is non-empty,
 * pressing next clears the whole preference file and then opens baseurl. An "apps" value of "0"
 * targets the Chrome package and "1" sends a generic browsable ACTION_VIEW intent. Back and the
 * toolbar up arrow both start MyDashboard, and the options menu uses the same badge and menu
 * routing as GIO_5_CompleteProcess.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanmero.R;
import com.lanmero.utils.StaticMethodClass;

public class GoToWebsite extends AppCompatActivity {

    private Button nextButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_to_website);
        StaticMethodClass.loadbanner(GoToWebsite.this,"1");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("LANMERO- Go to website");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final SharedPreferences sharedpreferences = getSharedPreferences("gio24Login",MODE_PRIVATE);
        if(sharedpreferences.getString("sno","").isEmpty())
        {
            startActivity(new Intent(this,MainActivity.class));
        }
        nextButton=findViewById(R.id.btn_next);

        sharedpreferences.getString("sno","");
        sharedpreferences.getString("tokenId","");
        sharedpreferences.getString("newtoken","");
        // apps and baseurl are captured before any click because the click clears the preferences;
        // reading them afterwards would return empty strings.
        final String apps = sharedpreferences.getString("apps","");
        final String baseurl = sharedpreferences.getString("baseurl","");
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                // sno is checked again at click time, since it may have changed while the screen
                // was open.
                if(sharedpreferences.getString("sno","").isEmpty())
                {
                    Intent intent = new Intent(GoToWebsite.this,MainActivity.class);
                    startActivity(intent);

                } else {
                    if(sharedpreferences.getString("sno","") != "") {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    // clear removes every key in "gio24Login", including sno, taskno and
                    // noticount, so screens that check "sno" afterwards send the user to
                    // MainActivity.
                    editor.clear();
                    editor.apply();
                    }

                    // These are two separate ifs, so an "apps" value other than "0" or "1" (for
                    // example an empty string) opens nothing, although the preferences have
                    // already been cleared.
                    if(apps.equals("0")){
                        Intent intent =new Intent();
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // setPackage limits resolution of this intent to the Chrome package only.
                        intent.setPackage("com.android.chrome");
                        intent.setData(Uri.parse(baseurl));
                        startActivity(intent);
                    }if(apps.equals("1")){
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse(baseurl));
                        startActivity(intent);
                    }

                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back starts MyDashboard on top of this activity instead of
        // closing it.
        Intent intent = new Intent(this,MyDashboard.class);
        startActivity(intent);
    }

    //Menu and Menu option
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        setupBadge(menu);
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Same logic as in GIO_5_CompleteProcess: a zero count hides the badge, any other count blinks
     * it, capped at 99, and tapping the badge removes "noticount" before forwarding to
     * onOptionsItemSelected.
     */
    private void setupBadge(Menu menu) {
        final SharedPreferences sharedfornoti = getSharedPreferences("gio24Login", MODE_PRIVATE);
        int noticount = Integer.parseInt(sharedfornoti.getString("noticount","0"));
        final MenuItem menuItem = menu.findItem(R.id.Notification);
        View actionView = menuItem.getActionView();
        final TextView textNoticifationItemCount = actionView.findViewById(R.id.notification_badge);
        if (null != textNoticifationItemCount) {
            if (noticount == 0) {
                if (textNoticifationItemCount.getVisibility() != View.GONE) {
                    textNoticifationItemCount.setVisibility(View.GONE);
                }
            } else {
                Animation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(1000); //You can manage the blinking time with this parameter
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
        // The action view consumes its own clicks, so the handler calls onOptionsItemSelected
        // itself to open NotificationActivity.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        int id=item.getItemId();

        if(id== android.R.id.home)
        {
            // There is no return here, so after MyDashboard is started, control falls through to
            // super.onOptionsItemSelected.
            startActivity(new Intent(GoToWebsite.this,MyDashboard.class));
        }
        else if (item.getItemId() == R.id.Logout) {
            // Logout only starts MainActivity and does not touch the stored preferences.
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
        // Reached by the up arrow and by any item not matched above.
        return  super.onOptionsItemSelected(item);
    }
}
