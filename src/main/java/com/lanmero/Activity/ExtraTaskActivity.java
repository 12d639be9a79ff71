/*
 * Shows the logged-in user's list of extra tasks, fetched as JSON from a remote web service,
 * together with their total amount and task count. onCreate checks the login and the task key held
 * in the login preferences, clears keys left by an earlier task and then starts showTaskList.
 * showTaskList downloads the response on a worker thread. Back on the main thread it either fills
 * the RecyclerView through extraTaskAdapter or, on any failure, sends the user to GIO_1_initiate.
 * The sno and taskkey fields must be set in onCreate before the task runs, because the request URL
 * is built from them.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.lanmero.Adapter.extraTaskAdapter;
import com.lanmero.R;
import com.lanmero.response.ListItem;
import com.lanmero.response.extraTaskModel;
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
 * Fields are shared between onCreate and the background task: progress is shown in onCreate and
 * dismissed in onPostExecute, and the two TextViews and the RecyclerView are filled from the
 * response.
 */
public class ExtraTaskActivity extends AppCompatActivity {

    AdView mAdView;
    private InterstitialAd mInterstitialAd;
    String sno,taskkey;
    /**
     * Holds the "status" field of the last parsed response and stays empty until a response
     * arrives.
     */
    String status ="";
    ProgressDialog progress;
    private List<ListItem> listItems = new ArrayList<>();
    private RecyclerView tasklist_view;
    TextView txt_totalamount,txt_totaltasks;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra_task);
StaticMethodClass.loadbanner(this,"1");

        progress = new ProgressDialog(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


// Read from the shared preferences

        SharedPreferences sharedTask = this.getSharedPreferences("gio24Login", Context.MODE_PRIVATE);

        // A missing or empty "sno" means no stored login, so the user goes to MainActivity and the
        // return skips the rest of setup.
        String Login_sno = sharedTask.getString("sno", "");
        if (Login_sno.isEmpty())
        {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        sno=sharedTask.getString("sno", "");
        taskkey= sharedTask.getString("tskid", "");

           // Only task key "2" belongs on this screen; any other key, including a missing one read
           // as "", opens GIO_1_initiate and finishes here, so no request is made.
           if (taskkey.equals("2")) {getSupportActionBar().setTitle("High Revenue Task");}
            else{Intent intent = new Intent(this, GIO_1_initiate.class); startActivity(intent); finish(); return;}

        //Clear data left over from a previously opened task
        SharedPreferences.Editor editor = sharedTask.edit();
        // ExtraTaskDetailActivity reads url, demourl, title, taskno and tskno from these same
        // preferences, so they stay absent until something writes them again. "taskid" is the
        // user's key, stored at login, and stays.
        editor.remove("url");
        editor.remove("instructions_e");
        editor.remove("instructions_h");
        editor.remove("title");
        editor.remove("taskno");
        editor.remove("tskno");
        editor.remove("demourl");
        editor.remove("subsection");
        // apply writes to disk later, but the in-memory preferences change at once, so later reads
        // in this process already see the removals.
        editor.apply();



        tasklist_view=findViewById(R.id.tasklist_view);

        txt_totalamount=findViewById(R.id.txt_totalamount);
        txt_totaltasks=findViewById(R.id.txt_totaltasks);



        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The layout manager has to be in place before the adapter arrives in onPostExecute, or
        // the RecyclerView lays out no rows.
        tasklist_view.setLayoutManager(linearLayoutManager);

        progress.setMessage("Loading...");
        progress.show();
        // A fresh instance is created for the run because an AsyncTask can execute only once.
        new showTaskList().execute();
    }
    @Override
    public void onBackPressed() {
        // Opens GIO_1_initiate without calling super, so this activity is not finished and stays
        // in the back stack.
        Intent backBtn=new Intent(this, GIO_1_initiate.class); startActivity(backBtn);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        setupBadge(menu);
        return super.onCreateOptionsMenu(menu);
    }
    private void setupBadge(Menu menu) {

        SharedPreferences sharedfornoti = this.getSharedPreferences("gio24Login", Context.MODE_PRIVATE);
        // The unread count is stored as a string under "noticount", and it must parse as an
        // integer or Integer.parseInt throws; if the key is absent, "0" hides the badge.
        int mNotificationsCount=Integer.parseInt(sharedfornoti.getString("noticount", "0"));
        final MenuItem menuItem = menu.findItem(R.id.Notification);

        View actionView = menuItem.getActionView();
        final TextView textNoticifationItemCount = actionView.findViewById(R.id.notification_badge);

        if (textNoticifationItemCount != null) {
            if (mNotificationsCount == 0) {
                if (textNoticifationItemCount.getVisibility() != View.GONE) {
                    textNoticifationItemCount.setVisibility(View.GONE);
                }
            } else {
                // The badge fades from opaque to transparent over 1000 ms and back, repeating
                // until the click handler clears the animation.
                AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(1000);
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(Animation.INFINITE);
                anim.setRepeatMode(Animation.REVERSE);
                textNoticifationItemCount.startAnimation(anim);

                // Counts above 99 are capped, so a stored "150" displays as "99".
                textNoticifationItemCount.setText(String.valueOf(Math.min(mNotificationsCount, 99)));
                if (textNoticifationItemCount.getVisibility() != View.VISIBLE) {
                    textNoticifationItemCount.setVisibility(View.VISIBLE);
                }
            }
        }

        // A custom action view takes the tap itself and the menu item's own selection never fires,
        // so the handler clears the stored count, stops the blink and passes the item to
        // onOptionsItemSelected by hand.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Clean Noti Count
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

        // The Up button opens GIO_1_initiate and then falls through to super instead of returning
        // true.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, GIO_1_initiate.class);
            startActivity(intent);
        }

        else  if (item.getItemId() == R.id.Logout) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            return true;
        }
        else
        if (item.getItemId() == R.id.Notification) {
            Intent intent = new Intent(getApplicationContext(), NotificationActivity.class);
            startActivity(intent);
            return true;
        }
        else if (item.getItemId() == R.id.referal) {
            Intent intent = new Intent(getApplicationContext(), ReferalActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Runs the task-list request: doInBackground returns the raw body or null, and onPostExecute
     * parses it on the main thread.
     */
    class showTaskList extends AsyncTask<Void, Void, String> {

        private Exception exception;


        protected void onPreExecute() {
            super.onPreExecute();
        }
        protected String doInBackground(Void... urls) {


            try {

                URL url = new URL("https://api.example/RemoteCommandRSGIO.asmx/getTaskApplicationExtraTask?sno="+sno+"&taskkey="+taskkey);

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                try {
                    // For HTTP status codes of 400 and up, getInputStream throws, which lands in
                    // the outer catch and yields null.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();

                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        // Lines are rejoined with "\n", so the parser receives the body with a
                        // trailing newline added.
                        stringBuilder.append(line).append("\n");
                    }
                    bufferedReader.close();
                    return stringBuilder.toString();
                }
                finally{
                    // Disconnect runs whether reading finishes or throws.
                    urlConnection.disconnect();
                }
            }
            catch(Exception e) {
                // Any failure, from a malformed URL to a dropped connection, becomes null, and
                // onPostExecute treats that as a network problem.
                return null;
            }
        }

        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // Dismisses the dialog from onCreate before handling any outcome.
            if(progress.isShowing())
            {
                progress.dismiss();
            }
            // A null body, status "0" and unparseable JSON all end the same way: a "Slow Internet"
            // toast, GIO_1_initiate, then finish.
            if(response == null) {
                Toast.makeText(ExtraTaskActivity.this, "Slow Internet", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(getApplicationContext(),GIO_1_initiate.class);
                startActivity(intent);
                finish();
            }
            else
            {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // If "status" is absent, getString throws and control goes to the catch block.
                    // A status other than "1" or "0" passes both checks below, leaving the list
                    // empty and the screen open.
                    status = jsonObject.getString("status");


                    if (status.equals("1"))
                    {
                        // The total is shown with a currency sign in front, and rcount fills the
                        // task count.
                        txt_totalamount.setText("\u20b9"+jsonObject.getString("totalamount"));
                        txt_totaltasks.setText(jsonObject.getString("rcount"));

                        List<extraTaskModel> clist = new ArrayList<extraTaskModel>();

                        JSONArray jsonArray = jsonObject.getJSONArray("tasklist");


                        // Every array entry must carry all five keys; one missing key throws
                        // JSONException and abandons the whole list, including entries already
                        // parsed.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);


                            extraTaskModel listData = new extraTaskModel(
                                    jsonObject1.getString("sno"),
                                    jsonObject1.getString("name"),
                                    jsonObject1.getString("count"),
                                    jsonObject1.getString("price"),
                                    jsonObject1.getString("subsection")
                            );
                            clist.add(listData);
                        }

                        // Each successful load builds a new adapter over the freshly parsed list.
                        extraTaskAdapter adapter = new extraTaskAdapter(clist, getApplicationContext());
                        tasklist_view.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                    if (status.equals("0")) {
                        Toast.makeText(ExtraTaskActivity.this, "Slow Internet", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getApplicationContext(),GIO_1_initiate.class);
                        startActivity(intent);
                        finish();
                    }

                } catch (JSONException e) {
                    Toast.makeText(ExtraTaskActivity.this, "Slow Internet", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(getApplicationContext(),GIO_1_initiate.class);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }
}
