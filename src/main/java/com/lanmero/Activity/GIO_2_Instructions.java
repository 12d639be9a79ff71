/*
 * Displays two task instruction texts saved in the "gio24Login" preferences and moves on to the
 * matching task detail screen. After the "sno" login check, instructions_e and instructions_h are
 * rendered as HTML into their views. When the continue button is tapped, the stored "tskno"
 * chooses the next activity. Back and up both return to GIO_1_initiate, and the menu badge behaves
 * as on the other task screens.
 */
package com.lanmero.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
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

public class GIO_2_Instructions extends AppCompatActivity {
    private Button btnContinueActiveTask;
    private TextView txt_instruction_e,txt_instruction_h;
    /**
     * Read once in onCreate and compared only when the continue button is tapped, so the value
     * present when the screen opened decides the route.
     */
    String tskno ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_g_i_o_2__instructions);
        StaticMethodClass.loadadswithoutbanner(GIO_2_Instructions.this,"2");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Task Instructions");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences sharedPreferences = getSharedPreferences("gio24Login", Context.MODE_PRIVATE);
        String sno = sharedPreferences.getString("sno","");
        // Without a stored "sno" the user goes to MainActivity and this screen finishes before any
        // view is bound.
        if(sno.isEmpty()){
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
            finish();
            return;
        }
        String instruction_e = sharedPreferences.getString("instructions_e","");
        String instruction_h = sharedPreferences.getString("instructions_h","");
        tskno = sharedPreferences.getString("tskno","");
        txt_instruction_h = findViewById(R.id.txt_instruction_h);
        txt_instruction_e = findViewById(R.id.txt_instruction_e);
        // Html.fromHtml turns stored markup such as bold tags or line breaks into styled text; an
        // empty stored string shows nothing.
        txt_instruction_e.setText(Html.fromHtml(instruction_e));
        txt_instruction_h.setText(Html.fromHtml(instruction_h));

        btnContinueActiveTask = findViewById(R.id.btnContinueActiveTask);
        btnContinueActiveTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exact "14" leads to ExtraTaskDetailActivity; every other value,
                // including "", opens GIO_4_TaskDetails.
                if(tskno.equals("14")){
                    Intent i = new Intent(getApplicationContext(), ExtraTaskDetailActivity.class);
                    startActivity(i);
                }else{
                    Intent i = new Intent(getApplicationContext(), GIO_4_TaskDetails.class);
                    startActivity(i);
                }

            }
        });
    }

    /**
     * Returns to GIO_1_initiate in place of the default back handling, without finishing this
     * activity.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(GIO_2_Instructions.this,  GIO_1_initiate.class);
        startActivity(i);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        setupBadge(menu);
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Shows the stored notification count, capped at 99, in a blinking badge and hides it for 0.
     * Tapping the badge removes the count and forwards the Notification item so its branch opens
     * the list.
     */
    private void setupBadge(Menu menu) {
        final SharedPreferences sharedfornoti=getSharedPreferences("gio24Login", Context.MODE_PRIVATE);
        int noticount=Integer.parseInt(sharedfornoti.getString("noticount","0"));
        final MenuItem menuItem = menu.findItem(R.id.Notification);

        View actionView = menuItem.getActionView();
        final TextView textNoticifationItemCount = actionView.findViewById(R.id.notification_badge);

        if (textNoticifationItemCount != null) {
            if (noticount ==0) {
                if (textNoticifationItemCount.getVisibility() != View.GONE) {
                    textNoticifationItemCount.setVisibility(View.GONE);
                }
            } else {
                Animation anim = new AlphaAnimation(1.0f, 0.0f); //to change visibility from visible to invisible
                anim.setDuration(1000); //1 second duration for each animation cycle
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(Animation.INFINITE); //repeating indefinitely
                anim.setRepeatMode(Animation.REVERSE); //animation will start from end point once ended.
                textNoticifationItemCount.startAnimation(anim); //to start animation
                textNoticifationItemCount.setText(String.valueOf(Math.min(noticount, 99)));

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

        // The up arrow leads to GIO_1_initiate like the back button, then falls through to the
        // superclass result.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(GIO_2_Instructions.this, GIO_1_initiate.class));
        } else if (item.getItemId() == R.id.Logout) {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
            return true;
        }
        else if (item.getItemId() == R.id.Notification) {
            Intent i = new Intent(getApplicationContext(), NotificationActivity.class);
            startActivity(i);
            return true;
        }
        else if (item.getItemId() == R.id.referal) {
            Intent i = new Intent(getApplicationContext(), ReferalActivity.class);
            startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
