/*
 * Shows the logged-in user's daily task status from values earlier screens saved in the
 * "gio24Login" preferences, and routes the user to the task screens. onCreate checks "sno" for a
 * login and fills the name, mobile, date and status texts. It then parses the stored free and paid
 * pending and completed counts, which drive the icons, progress bars and button visibility. Each
 * task button writes "tskid" ("0", "1" or "2") before starting the next activity, and later
 * screens such as GIOExtraTaskDemat read that key back to know which kind of task they serve. A
 * lock overlay sends users whose "idstatus" is not "Paid" to JoinDigiPromotion.
 */
package com.lanmero.Activity;

import android.content.Context;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanmero.R;
import com.lanmero.utils.StaticMethodClass;

public class GIO_1_initiate extends AppCompatActivity {
    private Button btnActiveTask,btnFreeTask,btnExtraTask;
    private ImageButton LockBtn;
    private RelativeLayout LockLay;
    private TextView name,mobile,tskStatusValue,AciveTaskStatusValue,todayDate,tskExtraTaskValue;
    private ProgressBar progressBar,progressBarActive;
    private ImageView ImgActive,ImgFree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_g_i_o_1_initiate);
        StaticMethodClass.loadbanner(GIO_1_initiate.this,"1");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Task Status");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LockLay = findViewById(R.id.lock_lay);
        LockBtn = findViewById(R.id.Img_lock);
        name = findViewById(R.id.textView2);
        mobile = findViewById(R.id.textView5);
        tskStatusValue = findViewById(R.id.tskStatusValue);
        AciveTaskStatusValue = findViewById(R.id.AciveTaskStatusValue);
        todayDate = findViewById(R.id.todayDate);
        btnFreeTask = findViewById(R.id.btnFreeTask);
        btnActiveTask = findViewById(R.id.btnActiveTask);
        btnExtraTask = findViewById(R.id.btnExtraTask);
        progressBar = findViewById(R.id.progress_bar);
        progressBarActive = findViewById(R.id.progress_bar_active);
        ImgActive = findViewById(R.id.Img_active);
        ImgFree = findViewById(R.id.Img_free);

        // Declared final because the anonymous button listeners below capture it to write "tskid".
        final SharedPreferences sharedPreferences = getSharedPreferences("gio24Login", Context.MODE_PRIVATE);
        String sno = sharedPreferences.getString("sno","");
        // An empty "sno" means no login: MainActivity is opened and this screen is finished before
        // any count is parsed or any listener is set.
        if(sno.isEmpty()){
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
            finish();
            return;
        }
        mobile.setText(sharedPreferences.getString("usermobile",""));
        name.setText(sharedPreferences.getString("name",""));
        tskStatusValue.setText(sharedPreferences.getString("today_freetaskstatus",""));
        AciveTaskStatusValue.setText(sharedPreferences.getString("today_paidtaskstatus",""));
        todayDate.setText(sharedPreferences.getString("today_date",""));

        // The counts are stored as strings and parsed here; the free icon shows the completed
        // image only when nothing is pending, for example pending 0 and completed 4.
        int freetaskPending =Integer.parseInt(sharedPreferences.getString("today_freetaskpending",""));
        int freetaskCompleted = Integer.parseInt(sharedPreferences.getString("today_freetaskcompleted",""));

        if (freetaskPending==0){
            ImgFree.setImageResource(R.drawable.completedtask);
        }else {
            ImgFree.setImageResource(R.drawable.pendingtask);
        }

        // The bar's range is the day's total, so pending 3 and completed 2 give max 5 and progress
        // 2, a bar two fifths full.
        progressBar.setMax(freetaskPending+freetaskCompleted);
        progressBar.setProgress(freetaskCompleted);

        // The paid counts are handled the same way but feed ImgActive and progressBarActive.
        int paidtaskPending =Integer.parseInt(sharedPreferences.getString("today_paidtaskpending",""));
        int paidtaskCompleted = Integer.parseInt(sharedPreferences.getString("today_paidtaskcompleted",""));

        if (paidtaskPending==0){
            ImgActive.setImageResource(R.drawable.completedtask);
        }else {
            ImgActive.setImageResource(R.drawable.pendingtask);
        }
        progressBarActive.setMax(paidtaskPending+paidtaskCompleted);
        progressBarActive.setProgress(paidtaskCompleted);

        // Only the exact string "Paid" hides the lock overlay; any other value, or a missing key
        // read as "", keeps it visible.
        if(sharedPreferences.getString("idstatus","").equals("Paid")){
            LockLay.setVisibility(View.GONE);
        }else{
            LockLay.setVisibility(View.VISIBLE);
        }

        // The button for a list with nothing pending is hidden, so a tap only leads to a list that
        // still has work; btnExtraTask is not toggled here and keeps its layout visibility.
        if(freetaskPending==0){
            btnFreeTask.setVisibility(View.GONE);
        }else{
            btnFreeTask.setVisibility(View.VISIBLE);
        }

        if(paidtaskPending==0){
            btnActiveTask.setVisibility(View.GONE);
        }else{
            btnActiveTask.setVisibility(View.VISIBLE);
        }


        btnFreeTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply() updates the in-memory preferences at once, so GIO_3_TaskListing reads
                // "0" when it starts even though the write to disk finishes later.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("tskid","0");
                editor.apply();
                Intent i = new Intent(getApplicationContext(), GIO_3_TaskListing.class);
                startActivity(i);
            }
        });

        // The overlay and the lock icon both open JoinDigiPromotion, so either one works as a tap
        // target.
        LockLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GIO_1_initiate.this,  JoinDigiPromotion.class);
                startActivity(i);
            }
        });
        LockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GIO_1_initiate.this,  JoinDigiPromotion.class);
                startActivity(i);
            }
        });
        btnActiveTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // "1" opens the same listing screen as the free button; the two are told apart
                // only by this stored value.
                editor.putString("tskid","1");
                editor.apply();
                Intent i = new Intent(getApplicationContext(), GIO_3_TaskListing.class);
                startActivity(i);
            }
        });
        btnExtraTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // "2" leads to ExtraTaskActivity; GIOExtraTaskDemat later accepts only this value
                // and otherwise returns here.
                editor.putString("tskid","2");
                editor.apply();
                Intent i = new Intent(getApplicationContext(), ExtraTaskActivity.class);
                startActivity(i);
            }
        });

    }

    /**
     * Back goes to MyDashboard in place of the default behaviour; this screen is not finished.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(GIO_1_initiate.this,  MyDashboard.class);
        startActivity(i);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        setupBadge(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shows "noticount" capped at 99 in a badge that fades out and back in over one-second cycles,
     * hides the badge for 0, and on tap clears the stored count before the Notification branch
     * opens the list.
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
        // Up opens MyDashboard, the same target as onBackPressed, and then falls through to the
        // superclass result.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(GIO_1_initiate.this, MyDashboard.class));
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
