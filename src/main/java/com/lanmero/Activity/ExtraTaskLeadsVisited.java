/*
 * Fetches the completed lead list for the `sno` stored in the "gio24Login" preferences and shows
 * it in a vertical RecyclerView. onCreate checks the preference, shows the progress dialog and
 * starts showTaskList. That task downloads the JSON body on a worker thread. It then parses it on
 * the UI thread into leadlistCompletedResponse rows for ExtraTaskLeadsCompletedListingAdapter. The
 * options menu draws a notification badge from the stored "noticount". A tap on the badge clears
 * that count, then goes through the same onOptionsItemSelected navigation as a normal menu
 * selection.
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

import com.lanmero.Adapter.ExtraTaskLeadsCompletedListingAdapter;
import com.lanmero.R;
import com.lanmero.response.ListItem;
import com.lanmero.response.leadlistCompletedResponse;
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
 * Lists the user's completed lead entries for the stored sno. Every way out of this screen leads
 * to ExtraTaskActivity: back, home, a failed request, an empty result or a parse error.
 */
public class ExtraTaskLeadsVisited extends AppCompatActivity {

    /**
     * Created in onCreate before the task starts, because onPostExecute hides this same instance.
     */
    ProgressDialog progress;
    /**
     * Holds the "status" string of the last parsed response. It starts as "", which matches
     * neither "1" nor "0".
     */
    String status = "";
    String sno, taskkey, today_freetaskstatus, today_paidtaskstatus, taskid;
    private final String TAG = "GIO_3_TaskListing";
    private RecyclerView tasklist_view;
    private List<ListItem> listItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra_task_leads_visited);

        this.progress = new ProgressDialog(this);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Gift Wrap Task Completed Listing");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences sharedTask = getSharedPreferences("gio24Login", Context.MODE_PRIVATE);

        // With no stored sno the user is sent to MainActivity and this screen is finished.
        if (sharedTask.getString("sno", "").isEmpty()) {
            startActivity(new Intent(this.getApplicationContext(), MainActivity.class));
            finish();
            return;
        }

        // Read again only after the emptiness check, so it is non-empty here. It is concatenated
        // as-is into the request's query string.
        this.sno = sharedTask.getString("sno", "");
        this.tasklist_view = findViewById(R.id.tasklist_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        this.tasklist_view.setLayoutManager(layoutManager);
        // The dialog is hidden in onPostExecute, whether or not a response body has arrived.
        StaticMethodClass.showProgress(this.progress);
        new showTaskList().execute();
    }

    /**
     * Inner, non-static class, so the background step can read `sno` and onPostExecute can reach
     * `progress`, `tasklist_view` and the activity's startActivity.
     */
    class showTaskList extends AsyncTask<Void, Void, String> {
        private Exception exception;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Reads the whole body line by line and appends "\n" after each line, so a body of lines
         * "a" and "b" returns "a\nb\n". Any exception, including the IOException getInputStream
         * throws for an HTTP error status, returns null.
         */
        protected String doInBackground(Void... voids) {
            try {
                HttpURLConnection urlConnection = (HttpURLConnection)
                        new URL("https://api.backend.example/api_service.asmx/cpaleadspending?userid="
                                + sno + "&key=YOUR_API_KEY").openConnection();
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

        /**
         * Runs on the UI thread. Status "1" fills the list and "0" goes to ExtraTaskActivity. Any
         * other status leaves the screen unchanged. A missing key or malformed JSON ends in the
         * JSONException branch.
         */
        protected void onPostExecute(String rawdata) {
            super.onPostExecute(rawdata);
            // Null here only comes from the catch in doInBackground, so this branch stands for any
            // connection or read failure.
            if (rawdata == null) {
                StaticMethodClass.hideProgress(progress);
                Toast.makeText(ExtraTaskLeadsVisited.this, "Slow Internet Issue", Toast.LENGTH_LONG).show();
                // finish() is not called, so this screen stays beneath ExtraTaskActivity on the
                // back stack.
                startActivity(new Intent(ExtraTaskLeadsVisited.this, ExtraTaskActivity.class));
                return;
            }
            StaticMethodClass.hideProgress(progress);
            try {
                JSONObject jobj = new JSONObject(rawdata);
                status = jobj.getString("status");
                if (status.equals("1")) {
                    // Built fresh for each response and handed to a new adapter, so rows from an
                    // earlier call are never merged in.
                    List<leadlistCompletedResponse> leadlistcompleteditems = new ArrayList<>();
                    JSONArray myarray = jobj.getJSONArray("leadlist");
                    for (int i = 0; i < myarray.length(); i++) {
                        JSONObject jsonObject = myarray.getJSONObject(i);
                        // Each element must carry all seven keys. For example, if the third of
                        // three elements lacks "amount", getString throws before setAdapter runs,
                        // and the catch shows "Please Try Again" even though two rows parsed.
                        leadlistcompleteditems.add(new leadlistCompletedResponse(jsonObject.getString("campid"), jsonObject.getString("title"), jsonObject.getString("subid"), jsonObject.getString("amount"), jsonObject.getString("img_preview_small"), jsonObject.getString("conversion"), jsonObject.getString("status")));
                    }
                    ExtraTaskLeadsCompletedListingAdapter adapter = new ExtraTaskLeadsCompletedListingAdapter(leadlistcompleteditems, getApplicationContext());
                    tasklist_view.setAdapter(adapter);
                    // Called right after setAdapter, which has already given the RecyclerView the
                    // full list.
                    adapter.notifyDataSetChanged();
                }
                if (status.equals("0")) {
                    Toast.makeText(ExtraTaskLeadsVisited.this, "No Record Found", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(ExtraTaskLeadsVisited.this, ExtraTaskActivity.class));
                }
            } catch (JSONException e) {
                Toast.makeText(ExtraTaskLeadsVisited.this, "Please Try Again", Toast.LENGTH_LONG).show();
                startActivity(new Intent(ExtraTaskLeadsVisited.this, ExtraTaskActivity.class));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens ExtraTaskActivity instead of popping the stack. super is not called, so
        // this activity is not finished.
        startActivity(new Intent(this, ExtraTaskActivity.class));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        setupBadge(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Reads the unread count that is stored as a string. A non-numeric value makes parseInt throw
     * NumberFormatException. The shown number is capped at 99, so a count of 150 reads "99".
     */
    private void setupBadge(Menu menu) {
        SharedPreferences sharedfornoti = getSharedPreferences("gio24Login", Context.MODE_PRIVATE);
        int count = Integer.parseInt(sharedfornoti.getString("noticount", "0"));

        final MenuItem menuItem = menu.findItem(R.id.Notification);

        // Assumes the Notification item has an action view. Only the badge TextView inside it is
        // null-checked.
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
        // A custom action view does not trigger the menu's own selection callback. This listener
        // therefore clears "noticount", stops the blink and forwards the item to
        // onOptionsItemSelected by hand.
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
     * Home starts ExtraTaskActivity and then falls through to super, returning its result. Logout,
     * Notification and referal start their screens and return true. Logout only opens MainActivity
     * and leaves the preferences as they are.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(ExtraTaskLeadsVisited.this, ExtraTaskActivity.class));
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
