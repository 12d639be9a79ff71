/*
 * Shows two lists for the logged-in account, the user's tasks and a list of extra-task leads, each
 * fetched over HTTP by its own AsyncTask started from onCreate. onCreate first checks the
 * "gio24Login" preferences: with no "sno" it goes to MainActivity, with no "tskid" to
 * GIO_1_initiate, and otherwise it clears per-task keys and starts both requests. showTaskList
 * writes today's task status and website fields back to those preferences and fills tasklist_view.
 * showExTaskList stores "subid" and fills ex_tasklist_view. Both tasks write the shared status
 * field, so after both finish it holds the value from whichever response arrived last.
 */
package com.lanmero.Activity;

import android.app.ProgressDialog;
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
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.lanmero.Adapter.ExtraTaskLeadsListingAdapter;
import com.lanmero.Adapter.tasklistingAdapter;
import com.lanmero.R;
import com.lanmero.response.ListItem;
import com.lanmero.response.leadlistResponse;
import com.lanmero.response.tasklistingModel;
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

public class GIO_3_TaskListing extends AppCompatActivity {
    /**
     * Read from preferences in onCreate and sent as query parameters by both background tasks;
     * taskkey is also copied into every task row.
     */
    String sno, taskkey;
    private RecyclerView tasklist_view,ex_tasklist_view;
    ProgressDialog progress;
    /**
     * Shared by both AsyncTasks: each onPostExecute overwrites status, so read it only inside the
     * callback that just set it.
     */
    String status = "", msg = "", taskid;
    /**
     * The two status strings start as the cached preference values and are replaced by server
     * values after a successful task response; the two counts are only ever set from that
     * response.
     */
    String today_paidtaskstatus, today_freetaskstatus,FreetaskCount,PaidTaskCount;
    private List<ListItem> listItems = new ArrayList<>();
    private final String TAG = GIO_3_TaskListing.class.getSimpleName();
    private ImageButton InfoBtn;

    AdView mAdView;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_g_i_o_3__task_listing);
        StaticMethodClass.loadbanner(GIO_3_TaskListing.this,"1");
        // Created before the session checks so showExTaskList can show and hide the same dialog.
        progress = new ProgressDialog(GIO_3_TaskListing.this);
        //Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Task Instructions");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        InfoBtn = findViewById(R.id.info_btn);
        InfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(GIO_3_TaskListing.this, ExtraTaskActivity.class);
                startActivity(i);
            }
        });

        // An empty "sno" means no stored login, so the user is sent to MainActivity and this
        // screen finishes before any request is made.
        SharedPreferences sp = getSharedPreferences("gio24Login", MODE_PRIVATE);
        String sphsno = sp.getString("sno", "");
        if (sphsno.isEmpty()) {
            Intent in = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(in);
            finish();
            return;
        }
        sno = sp.getString("sno", "");
        taskkey = sp.getString("tskid", "");

        // Without a stored task key the task list cannot be requested, so the user goes back to
        // GIO_1_initiate and this screen finishes before any request starts.
        if (taskkey.isEmpty())
        {
            taskkey="notset";
            Intent intent=new Intent(GIO_3_TaskListing.this,GIO_1_initiate.class);
            startActivity(intent);
            finish();
            return;
        }
        // Key "0" titles the screen as the free list and "1" as the active list; any other value
        // keeps the "Task Instructions" title set above.
        if(taskkey.equals("0"))
        {
            getSupportActionBar().setTitle("Free Task List");
        }
        if(taskkey.equals("1"))
        {
            getSupportActionBar().setTitle("Active Task List");
        }

        // Removes the per-task keys that the details screen reads (demourl, tasksno, web_name and
        // others), and the extra task's tskno that GIO_2 routes by, so a task opened later never
        // shows values left from an earlier one. The task list response below writes several of
        // these again.
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("url");
        editor.remove("title");
        editor.remove("instructions_e");
        editor.remove("instructions_h");
        editor.remove("web_name");
        editor.remove("tasksno");
        editor.remove("web_link");
        editor.remove("app_chromebuttton");
        editor.remove("web_logo");
        editor.remove("web_screenshot");
        editor.remove("demourl");
        editor.remove("tskno");
        editor.apply();

        //From Shared Preferences
        today_paidtaskstatus = sp.getString("today_paidtaskstatus", "");
        today_freetaskstatus = sp.getString("today_freetaskstatus", "");

        //Binding to Xml
        tasklist_view = findViewById(R.id.tasklist_view);
        ex_tasklist_view = findViewById(R.id.ex_tasklist_view);

        ///Task List
        LinearLayoutManager medialayoutManager1 = new LinearLayoutManager(GIO_3_TaskListing.this);
        medialayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        tasklist_view.setLayoutManager(medialayoutManager1);
        //Call Back ground Task
        new showTaskList().execute();


        ///Extra Task List
        LinearLayoutManager medialayoutManager2 = new LinearLayoutManager(GIO_3_TaskListing.this);
        // Setting this layout manager after showTaskList has started is fine, because
        // onPostExecute runs on the main thread only after onCreate returns.
        medialayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        ex_tasklist_view.setLayoutManager(medialayoutManager2);

        // The progress dialog covers only the extra-task request. It is hidden in
        // showExTaskList.onPostExecute, whether or not a response arrived.
        StaticMethodClass.showProgress(progress);
        //Call Back ground Task
        new showExTaskList().execute();

    }

    @Override
    public void onBackPressed() {
        // Opens GIO_1_initiate without calling super or finish, so this activity stays on the back
        // stack under it.
        Intent i=new Intent(GIO_3_TaskListing.this,GIO_1_initiate.class);
        startActivity(i);
    }

    /*
     * Refresh MenuBar
     * */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        setupBadge(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Reads "noticount" as a string and parses it, so a non-numeric stored value makes
     * Integer.parseInt throw. Zero hides the badge. Any other value shows a blinking badge capped
     * at 99, for example 150 shows "99" and 7 shows "7".
     */
    private void setupBadge(Menu menu) {
        final SharedPreferences sharedfornoti = getSharedPreferences("gio24Login", MODE_PRIVATE);
        int noticount = Integer.parseInt(sharedfornoti.getString("noticount", "0"));

        final MenuItem menuItem = menu.findItem(R.id.Notification);
        final View actionView = menuItem.getActionView();
        final TextView textNoticifationItemCount = actionView.findViewById(R.id.notification_badge);
        if (textNoticifationItemCount != null) {
            if (noticount == 0) {
                if (textNoticifationItemCount.getVisibility() != View.GONE) {
                    textNoticifationItemCount.setVisibility(View.GONE);
                }
            } else {
                // Alpha goes from 1 to 0 and back, so one full blink on and off takes 2000 ms and
                // repeats until clearAnimation is called.
                Animation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(1000); //You can manage the time of the blink with this parameter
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

        // The custom action view takes the click itself. The listener clears the stored count,
        // stops the blink, hides the badge and then passes the item to onOptionsItemSelected,
        // which opens NotificationActivity.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //NotificationCount to 0
                SharedPreferences.Editor editor = sharedfornoti.edit();
                editor.remove("noticount");
                editor.apply();

                textNoticifationItemCount.clearAnimation();
                textNoticifationItemCount.setVisibility(View.GONE);
                onOptionsItemSelected(menuItem);
            }
        });
    }

    /*
     * Handles option menu selection
     *
     * */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home opens GIO_1_initiate and then falls through to the superclass result. Each of the
        // other three handled items starts its screen and returns true.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(GIO_3_TaskListing.this, GIO_1_initiate.class);
            startActivity(intent);
        } else if (item.getItemId() == R.id.Logout) {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
            return true;
        } else if (item.getItemId() == R.id.Notification) {
            Intent i = new Intent(getApplicationContext(), NotificationActivity.class);
            startActivity(i);
            return true;
        } else if (item.getItemId() == R.id.referal) {
            Intent i = new Intent(getApplicationContext(), ReferalActivity.class);
            startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    ///Show Task List
    class showTaskList extends AsyncTask<Void, Void, String> {
        private Exception exception;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(Void... urls) {
            try {
                // sno and taskkey are concatenated into the query string exactly as stored.
                URL url = new URL("https://tasks.example/RemoteCommand.asmx/getTaskApplicationSep15?sno=" +
                        sno + "&taskkey=" + taskkey);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                try {
                    // Reads the whole body line by line, adding "\n" after each line.
                    // HttpURLConnection.getInputStream throws for HTTP error codes, so those
                    // responses end in the catch below.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    bufferedReader.close();
                    return stringBuilder.toString();

                } finally {
                    // Runs whether the read succeeds or throws, so the connection is always
                    // released.
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                // Any failure, whether a bad URL, no network or an HTTP error, becomes null, which
                // onPostExecute reports as "Slow Internet Issue".
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response == null) {
                Toast.makeText(GIO_3_TaskListing.this, "Slow Internet Issue", Toast.LENGTH_LONG).show();
            } else {
                try {
                    // getString throws JSONException for any missing key, which lands in the
                    // "Please Try Again" toast. If that happens before apply(), none of the
                    // preference writes below are saved.
                    JSONObject object = new JSONObject(response);
                    status = object.getString("status");
                    msg = object.getString("msg");

                    // "1" means success and "0" means the server refused with a message. Any other
                    // status value changes nothing on screen.
                    if (status.equals("1")) {
                        today_paidtaskstatus = object.getString("today_paidtaskstatus");
                        today_freetaskstatus = object.getString("today_freetaskstatus");
                        FreetaskCount = object.getString("today_freetaskcom");
                        PaidTaskCount = object.getString("today_paidtaskcom");
                        // Several keys are renamed when stored, for example "today_freetaskcom" is
                        // saved as "today_freetaskcompleted" and "instruction_v_e" as
                        // "instructions_e". The details screen reads keys such as "web_name" and
                        // "web_logo" from here.
                        SharedPreferences sp = getSharedPreferences("gio24Login", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("today_paidtaskstatus", today_paidtaskstatus);
                        editor.putString("today_freetaskstatus", today_freetaskstatus);
                        editor.putString("today_freetaskcompleted", FreetaskCount);
                        editor.putString("today_paidtaskcompleted", PaidTaskCount);
                        editor.putString("instructions_e", object.getString("instruction_v_e"));
                        editor.putString("instructions_h", object.getString("instruction_v_h"));
                        editor.putString("web_name", object.getString("web_name"));
                        editor.putString("web_link", object.getString("web_link"));
                        editor.putString("web_logo", object.getString("web_logo"));
                        editor.putString("app_chromebuttton", object.getString("app_chromebuttton"));
                        editor.putString("web_screenshot", object.getString("web_screenshot"));
                        editor.apply();

                        //Normal Task List
                        List<tasklistingModel> list = new ArrayList<>();

                        // Each element needs all five string fields. An empty array gives an empty
                        // list, and one missing field aborts the whole list.
                        JSONArray ja = object.getJSONArray("tasklist");
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jsonObject = ja.getJSONObject(i);
                            tasklistingModel taskListingModels = new tasklistingModel(
                                    jsonObject.getString("sno"),
                                    jsonObject.getString("title"),
                                    jsonObject.getString("demourl"),
                                    jsonObject.getString("active"),
                                    jsonObject.getString("price"),
                                    taskkey

                            );
                            list.add(taskListingModels);
                        }

                        // A new adapter replaces any earlier one, so repeated responses do not add
                        // duplicate rows.
                        tasklistingAdapter adapter = new tasklistingAdapter(list, getApplicationContext());
                        tasklist_view.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        //Normal Task List Ended

                    }
                    // The server's msg is shown and the user is returned to GIO_1_initiate,
                    // closing this screen.
                    if (status.equals("0")) {
                        Toast.makeText(GIO_3_TaskListing.this,msg, Toast.LENGTH_LONG).show();

                        Intent i = new Intent(getApplicationContext(), GIO_1_initiate.class);
                        startActivity(i);
                        finish();
                    }
                } catch (JSONException e) {
                    Toast.makeText(GIO_3_TaskListing.this, "Please Try Again", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    ////Show Extra Task List
    class showExTaskList extends AsyncTask<Void, Void, String> {
        private Exception exception;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(Void... urls) {
            try {
                // The user id is the stored sno, and the key query parameter is a fixed value
                // written into the URL.
                URL url = new URL("https://api.tasks.example/api_service.asmx/cpaleadsget?userid="+sno+"&key=YOUR_API_KEY");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                try {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    bufferedReader.close();
                    return stringBuilder.toString();

                } finally {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response == null) {
                StaticMethodClass.hideProgress(progress);
                Toast.makeText(GIO_3_TaskListing.this, "Slow Internet Issue", Toast.LENGTH_LONG).show();
            } else {
                StaticMethodClass.hideProgress(progress);
                try {
                    JSONObject object = new JSONObject(response);
                    // This overwrites the status field that showTaskList also writes. Only "1"
                    // builds the list and only "0" shows "No Record Found".
                    status = object.getString("status");
                    if (status.equals("1")) {
                        //Extra Task List
                        String subid = object.getString("subid");
                        SharedPreferences sp = getSharedPreferences("gio24Login", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("subid", subid);
                        editor.apply();
                        List<leadlistResponse> list = new ArrayList<>();
                        JSONArray ja = object.getJSONArray("leadlist");
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jsonObject = ja.getJSONObject(i);
                            // Every lead needs all eleven string fields. One missing field throws
                            // JSONException, so no lead rows are shown.
                            leadlistResponse leadlistResponse = new leadlistResponse(
                                    jsonObject.getString("campid"),
                                    jsonObject.getString("title"),
                                    jsonObject.getString("instruction"),
                                    jsonObject.getString("amount_org"),
                                    jsonObject.getString("amount"),
                                    jsonObject.getString("conversion"),
                                    jsonObject.getString("mobile_app"),
                                    jsonObject.getString("preview_small"),
                                    jsonObject.getString("preview"),
                                    jsonObject.getString("link"),
                                    jsonObject.getString("status")

                            );
                            list.add(leadlistResponse);
                        }
                        // A new adapter replaces the old one, so a later response fully replaces
                        // the lead rows.
                        ExtraTaskLeadsListingAdapter adapter1 = new ExtraTaskLeadsListingAdapter(list, getApplicationContext());
                        ex_tasklist_view.setAdapter(adapter1);
                        adapter1.notifyDataSetChanged();
                        //Extra Task List Ended

                    }
                    if (status.equals("0")) {
                        Toast.makeText(GIO_3_TaskListing.this, "No Record Found", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(GIO_3_TaskListing.this, "Please Try Again", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

}
