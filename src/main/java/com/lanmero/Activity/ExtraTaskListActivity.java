/*
 * Loads the task list for the stored `sno`, `tskid` and `subsection` and shows totals, a list and
 * a start button. onCreate accepts only task key "2", shows the progress dialog and starts
 * showTaskList. A status "1" reply fills the two total views and the button label. It writes the
 * reply's instruction, taskid, demo and app URLs into the "gio24Login" preferences. It fills the
 * list and keeps the first list entry in the `w_` fields. dailytaskBtn later copies those fields
 * into the same preferences and opens GIO_2_Instructions, so its result depends on a response
 * having arrived first.
 */
package com.lanmero.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmero.Adapter.extraTaskListAdapter;
import com.lanmero.R;
import com.lanmero.response.ListItem;
import com.lanmero.response.extraTaskListModel;
import com.lanmero.utils.StaticMethodClass;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Failed requests, status "0" and parse errors go to GIO_1_initiate and finish this screen. Back
 * and Home go to ExtraTaskActivity without finishing it.
 */
public class ExtraTaskListActivity extends AppCompatActivity {

    ProgressDialog progress;
    String status = "";
    /**
     * Filled from the preference keys "sno", "tskid" and "subsection" in that order. All three are
     * concatenated into the request URL.
     */
    String sno, taskkey,subsection;
    private RecyclerView tasklist_view;
    private List<ListItem> listItems = new ArrayList<>();
    private Button dailytaskBtn;
    /**
     * Written only on a status "1" response; other outcomes leave the layout's own text.
     */
    TextView txt_totalamount,txt_totaltasks;
    // First task of the list, opened by dailytaskBtn
    String w_tskno="",w_title="",w_tl_tskid="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra_task_list);

        StaticMethodClass.loadbanner(this,"1");
        this.progress = new ProgressDialog(this);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Also captured by the dailytaskBtn listener below, which writes into this same preference
        // file.
        SharedPreferences sharedTask = getSharedPreferences("gio24Login", Context.MODE_PRIVATE);

        if (sharedTask.getString("sno", "").isEmpty()) {
            startActivity(new Intent(this.getApplicationContext(), MainActivity.class));
            finish();
            return;
        }

        this.sno = sharedTask.getString("sno", "");
        this.taskkey = sharedTask.getString("tskid", "");
        this.subsection = sharedTask.getString("subsection", "");
        // Only taskkey "2" is handled here. Any other key starts GIO_1_initiate and finishes
        // this screen.
        if(taskkey.equals("2")){
            getSupportActionBar().setTitle("High Revenue Task");
        }else {
            startActivity(new Intent(this,GIO_1_initiate.class));
            finish();
            return;
        }
        dailytaskBtn = findViewById(R.id.dailytaskBtn);
        this.tasklist_view = findViewById(R.id.tasklist_view);
        txt_totalamount = findViewById(R.id.txt_totalamount);
        txt_totaltasks = findViewById(R.id.txt_totaltasks);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        this.tasklist_view.setLayoutManager(layoutManager);

        // Shown directly here, and dismissed at the start of onPostExecute before any branch runs.
        progress.setMessage("Loading...");
        progress.show();
        new showTaskList().execute();

        dailytaskBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stores `w_tl_tskid` under the key "taskno", next to "tskno" and "title". Apply
                // is asynchronous, but later reads from the same preference instance in this
                // process see the new values.
                SharedPreferences.Editor editor = sharedTask.edit();
                editor.putString("tskno", w_tskno);
                editor.putString("title", w_title);
                editor.putString("taskno", w_tl_tskid);
                editor.apply();

                Intent in = new Intent(getApplicationContext(), GIO_2_Instructions.class);
                startActivity(in);
            }
        });


    }

    class showTaskList extends AsyncTask<Void, Void, String> {
        private Exception exception;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Same reading as the other listing screen: lines are joined with a trailing "\n" each,
         * and any exception, including an HTTP error status, becomes null.
         */
        protected String doInBackground(Void... voids) {
            try {
                HttpURLConnection urlConnection = (HttpURLConnection)
                        new URL("https://web.backend.example/RemoteCommandService.asmx/getTaskApplicationExtraTaskSingle?sno="
                                + sno + "&taskkey=" + taskkey +"&section="+ subsection).openConnection();
                try {
                    BufferedReader stream = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder buffer = new StringBuilder();
                    while (true) {
                        String line = stream.readLine();
                        if (line == null) {
                            break;
                        }
                        buffer.append(line);
                        buffer.append("\n");
                    }
                    stream.close();
                    return buffer.toString();
                } finally {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                return null;
            }
        }

        protected void onPostExecute(String rawdata) {
            super.onPostExecute(rawdata);

            // Dismissing first means the null branch, both status branches and the JSONException
            // branch all end with the dialog closed.
            if(progress.isShowing()){
                progress.dismiss();
            }

            // Unlike the back and home paths, the failure paths finish this activity, so returning
            // from GIO_1_initiate does not land here.
            if (rawdata == null) {
                Toast.makeText(ExtraTaskListActivity.this, "Slow Internet", Toast.LENGTH_LONG).show();
                Intent in = new Intent(getApplicationContext(), GIO_1_initiate.class);
                startActivity(in);
                finish();
                return;
            }
            try {
                JSONObject jobj = new JSONObject(rawdata);
                status = jobj.getString("status");
                if (status.equals("1")) {

                    // All seven top-level keys are read before any view changes. For example, a
                    // missing "rcount" throws here, and the totals and preferences stay untouched.
                    String instructionsE = jobj.getString("instruction_v_e");
                    String instructionsH = jobj.getString("instruction_v_h");
                    String taskId = jobj.getString("taskid");
                    String demoUrl = jobj.getString("demourl");
                    String appurl = jobj.getString("appurl");
                    String totalAmount = jobj.getString("totalamount");
                    String totalTasks = jobj.getString("rcount");

                    // Prefixes the Indian rupee sign, so "250" displays as "₹250".
                    txt_totalamount.setText("\u20b9" + totalAmount);
                    txt_totaltasks.setText(totalTasks);

                    // Same file as `sharedTask`. If "btntext" below is missing, these values are
                    // already applied when the catch branch runs.
                    SharedPreferences sharedfortaskstart = getSharedPreferences("gio24Login", Context.MODE_PRIVATE);
                    SharedPreferences.Editor ed = sharedfortaskstart.edit();
                    ed.putString("instructions_e", instructionsE);
                    ed.putString("instructions_h", instructionsH);
                    ed.putString("taskid", taskId);
                    ed.putString("demourl", demoUrl);
                    // The "appurl" value is stored under the key "url".
                    ed.putString("url", appurl);
                    ed.apply();

                    dailytaskBtn.setText(jobj.getString("btntext"));

                    List<extraTaskListModel> items = new ArrayList<>();
                    JSONArray myarray = jobj.getJSONArray("tasklist");
                    for (int i = 0; i < myarray.length(); i++) {
                        JSONObject jsonObject = myarray.getJSONObject(i);
                        // Each element needs all six keys. A single missing key aborts the loop
                        // before the `w_` fields or the adapter are set.
                        items.add(new extraTaskListModel(jsonObject.getString("sno"),
                                jsonObject.getString("tskno"),
                                jsonObject.getString("title"),
                                jsonObject.getString("active"),
                                jsonObject.getString("price"),
                                jsonObject.getString("tl_tskid")));
                    }

                    // An empty "tasklist" skips this block, so the `w_` fields keep their previous
                    // values ("" on first load).
                    if (myarray.length() > 0){
                        w_tskno = myarray.getJSONObject(0).getString("tskno");
                        w_title = myarray.getJSONObject(0).getString("title");
                        w_tl_tskid = myarray.getJSONObject(0).getString("tl_tskid");
                    }

                    extraTaskListAdapter adapter = new extraTaskListAdapter(items, getApplicationContext());
                    tasklist_view.setAdapter(adapter);
                    adapter.notifyDataSetChanged();


                }
                // Shows the same "Slow Internet" text as a network failure, then leaves for
                // GIO_1_initiate.
                if (status.equals("0")) {
                    Toast.makeText(ExtraTaskListActivity.this, "Slow Internet", Toast.LENGTH_LONG).show();
                    Intent in = new Intent(getApplicationContext(), GIO_1_initiate.class);
                    startActivity(in);
                    finish();
                }
            } catch (JSONException e) {
                Toast.makeText(ExtraTaskListActivity.this, "Slow Internet", Toast.LENGTH_LONG).show();
                Intent in = new Intent(getApplicationContext(), GIO_1_initiate.class);
                startActivity(in);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this activity is not finished and stays under ExtraTaskActivity.
        startActivity(new Intent(this, ExtraTaskActivity.class));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        setupBadge(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The unread count is parsed from a string. A non-numeric value throws NumberFormatException,
     * and counts above 99 display as "99". When the count is 0 the badge is hidden. Otherwise it
     * fades between full and zero alpha, 1000 ms each way, without end.
     */
    private void setupBadge(Menu menu) {
        SharedPreferences sharedfornoti = getSharedPreferences("gio24Login", Context.MODE_PRIVATE);
        int count = Integer.parseInt(sharedfornoti.getString("noticount", "0"));

        final MenuItem menuItem = menu.findItem(R.id.Notification);

        View actionView = menuItem.getActionView();
        final TextView textNoticifationItemCount = actionView.findViewById(R.id.notification_badge);

        if (textNoticifationItemCount != null) {
            if (count == 0) {
                if (textNoticifationItemCount.getVisibility() != View.GONE) {
                    textNoticifationItemCount.setVisibility(View.GONE);
                }
            } else {
                // Blink the badge while there are unread notifications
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
        // The action view consumes the tap. This listener clears "noticount" and the blink, then
        // forwards the item itself so it still opens NotificationActivity.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor noti = sharedfornoti.edit();
                noti.remove("noticount");
                noti.apply();
                textNoticifationItemCount.clearAnimation();
                textNoticifationItemCount.setVisibility(View.GONE);
                onOptionsItemSelected(menuItem);
            }
        });
    }

    /**
     * Home starts ExtraTaskActivity and then returns super's result. The other three items start
     * their screens and return true. Logout does not clear any preferences here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(ExtraTaskListActivity.this, ExtraTaskActivity.class));
        } else if (item.getItemId() == R.id.Logout) {
            startActivity(new Intent(this.getApplicationContext(), MainActivity.class));
            return true;
        } else if (item.getItemId() == R.id.Notification) {
            startActivity(new Intent(this.getApplicationContext(), NotificationActivity.class));
            return true;
        } else if (item.getItemId() == R.id.referal) {
            startActivity(new Intent(this.getApplicationContext(), ReferalActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
