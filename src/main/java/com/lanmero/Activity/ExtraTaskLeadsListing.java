/*
 * Loads the signed-in user's lead offers from a remote endpoint and lists them in a vertical
 * RecyclerView. onCreate checks for a stored user id, removes any stored "subid", sets up the list
 * and starts showTaskList behind a progress dialog. The task fetches the raw body off the main
 * thread. onPostExecute then parses it, stores the new "subid" that ExtraTaskLeadsFinal later
 * sends, builds one leadlistResponse per array entry and attaches an ExtraTaskLeadsListingAdapter.
 * Network failures, unparsable replies and status "0" send the user to ExtraTaskActivity.
 */
package com.lanmero.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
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

import com.lanmero.Adapter.ExtraTaskLeadsListingAdapter;
import com.lanmero.R;
import com.lanmero.response.ListItem;
import com.lanmero.response.leadlistResponse;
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

public class ExtraTaskLeadsListing extends AppCompatActivity {

    /**
     * Holds the status string from the last parsed reply; it is compared against "1" and "0" in
     * onPostExecute.
     */
    String status = "";
    String taskkey, taskid;
    String sno, today_freetaskstatus, today_paidtaskstatus;
    private final String TAG = "GIO_3_TaskListing";
    private RecyclerView tasklist_view;
    private List<ListItem> listItems = new ArrayList<>();
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra_task_leads_listing);
        progress = new ProgressDialog(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Gift Wrap Task Listing");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences sessionLogin = getSharedPreferences("gio24Login", Context.MODE_PRIVATE);
        // With no stored "sno" there is no user id to query with, so the screen goes to
        // MainActivity and returns before any request starts.
        if (sessionLogin.getString("sno", "").isEmpty()) {
            Intent callLogIn = new Intent(this.getApplicationContext(), MainActivity.class);
            this.startActivity(callLogIn);
            finish();
            return;
        }

        sno = sessionLogin.getString("sno", "");
        // Clearing "subid" before the fetch means only a successful status "1" reply leaves one
        // stored. A failed or empty load therefore does not pass a value from an earlier load on
        // to ExtraTaskLeadsFinal.
        SharedPreferences.Editor saveLogin = sessionLogin.edit();
        saveLogin.remove("subid");
        saveLogin.apply();

        tasklist_view = findViewById(R.id.tasklist_view);
        LinearLayoutManager verticalLayout = new LinearLayoutManager(this);
        verticalLayout.setOrientation(RecyclerView.VERTICAL);
        tasklist_view.setLayoutManager(verticalLayout);

        // The dialog is hidden in both branches of onPostExecute, so it never outlives the
        // request.
        StaticMethodClass.showProgress(progress);
        new showTaskList().execute();
    }

    @Override
    public void onBackPressed() {
        // Back starts ExtraTaskActivity as a new screen instead of closing this list.
        Intent pin = new Intent(this, ExtraTaskActivity.class);
        this.startActivity(pin);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflter = getMenuInflater();
        inflter.inflate(R.menu.menu, menu);
        setupBadge(menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void setupBadge(Menu menu) {
        SharedPreferences sharedfornoti = getSharedPreferences("gio24Login", Context.MODE_PRIVATE);
        // A missing "noticount" falls back to "0", which hides the badge below.
        int noticount = Integer.parseInt(sharedfornoti.getString("noticount", "0"));
        final MenuItem menuItem = menu.findItem(R.id.Notification);
        View actionView = menuItem.getActionView();
        final TextView textNoticifationItemCount = actionView.findViewById(R.id.notification_badge);

        if (textNoticifationItemCount != null) {
            if (noticount == 0) {
                if (textNoticifationItemCount.getVisibility() != View.GONE) {
                    textNoticifationItemCount.setVisibility(View.GONE);
                }
            } else {
                // Alpha 1 to 0 over 1000 ms, reversed and repeated with no end, makes the badge
                // blink until it is tapped.
                Animation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(1000); //You can manage the blinking time with this parameter
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(Animation.INFINITE);
                anim.setRepeatMode(Animation.REVERSE);
                textNoticifationItemCount.startAnimation(anim);

                // Counts above 99 display as "99", for example a stored 250.
                textNoticifationItemCount.setText(String.valueOf(Math.min(noticount, 99)));
                if (textNoticifationItemCount.getVisibility() != View.VISIBLE) {
                    textNoticifationItemCount.setVisibility(View.VISIBLE);
                }
            }
        }


        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears the stored count so the badge stays hidden the next time the menu is
                // built, then forwards to onOptionsItemSelected, which opens NotificationActivity.
                SharedPreferences.Editor saveLogin = sharedfornoti.edit();
                saveLogin.remove("noticount");
                saveLogin.apply();

                textNoticifationItemCount.clearAnimation();
                textNoticifationItemCount.setVisibility(View.GONE);

                onOptionsItemSelected(menuItem);
            }
        });

    }

    /**
     * Maps the up arrow and the menu items to the screens they open. Logout only starts
     * MainActivity here; it does not clear the stored session.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent pin = new Intent(this, ExtraTaskActivity.class);
            this.startActivity(pin);
        } else if (item.getItemId() == R.id.Logout) {
            Intent callLogIn = new Intent(this.getApplicationContext(), MainActivity.class);
            this.startActivity(callLogIn);
            return true;
        } else if (item.getItemId() == R.id.Notification) {
            Intent intent = new Intent(this.getApplicationContext(), NotificationActivity.class);
            this.startActivity(intent);
            return true;
        } else if (item.getItemId() == R.id.referal) {
            Intent intent = new Intent(this.getApplicationContext(), ReferalActivity.class);
            this.startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //=================== Fetch and Show task list ===========================================
    class showTaskList extends AsyncTask<Void, Void, String> {
        private Exception exception;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(Void... params) {
            try {
                // Only the user id and key are sent; the reply carries both the offer list and the
                // subid.
                URL url = new URL("https://api.service.example/api_service.asmx/cpaleadsget?userid=" + sno + "&key=YOUR_API_KEY");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try {
                    // Lines are joined back with "\n". Any exception, including an error response
                    // from getInputStream, becomes a null result.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    reader.close();
                    return stringBuilder.toString();
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                return null;
            }
        }

        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // A null result means the request or the read failed, not that the list is empty; an
            // empty list is reported by status "0".
            if (response == null) {
                StaticMethodClass.hideProgress(progress);
                Toast.makeText(ExtraTaskLeadsListing.this, "Slow Internet Issue", Toast.LENGTH_LONG).show();
                startActivity(new Intent(ExtraTaskLeadsListing.this, ExtraTaskActivity.class));

            } else {
                StaticMethodClass.hideProgress(progress);
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    status = jsonObj.getString("status");
                    // Status "1" requires both "subid" and "leadlist". If either is missing, or
                    // any entry lacks a field, a JSONException jumps to the catch, and the entries
                    // built so far are never shown.
                    if (status.equals("1")) {
                        String subid = jsonObj.getString("subid");
                        SharedPreferences sessionLogin = getSharedPreferences("gio24Login", Context.MODE_PRIVATE);
                        SharedPreferences.Editor saveLogin = sessionLogin.edit();
                        saveLogin.putString("subid", subid);
                        saveLogin.apply();

                        List<leadlistResponse> leadlistResponselist = new ArrayList<>();

                        JSONArray jsonArray = jsonObj.getJSONArray("leadlist");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // All eleven fields must be present in every entry. They are passed by
                            // position, so their order has to match the leadlistResponse
                            // constructor's parameters.
                            leadlistResponselist.add(new leadlistResponse(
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
                            ));
                        }

                        // The adapter is built with the application context, not this activity's.
                        ExtraTaskLeadsListingAdapter adapter = new ExtraTaskLeadsListingAdapter(leadlistResponselist, getApplicationContext());
                        tasklist_view.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                    // "0" is treated as an empty list: the user is told there are no records and
                    // sent back to ExtraTaskActivity.
                    if (status.equals("0")) {
                        Toast.makeText(ExtraTaskLeadsListing.this, "No Record Found", Toast.LENGTH_LONG).show();
                        startActivity(new Intent(ExtraTaskLeadsListing.this, ExtraTaskActivity.class));
                    }

                } catch (final JSONException e) {
                    // Reached when the body is not JSON or lacks a required key, after the
                    // progress dialog has already been hidden.
                    Toast.makeText(ExtraTaskLeadsListing.this, "Please Try Again", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(ExtraTaskLeadsListing.this, ExtraTaskActivity.class));
                }
            }
        }
    }
}
