/*
 * Shows the extra-income offers for the logged-in user. onCreate reads the user's "sno" from
 * "gio24Login", sets up a vertical list and starts showExtraIncomeList. That task's background
 * step fetches the extraincome endpoint, and its onPostExecute, back on the main thread, parses
 * the JSON and fills the list through offerAdapter. The progress dialog is shown before the task
 * starts and hidden as the first step of onPostExecute, so every outcome closes it. A subclass
 * changes the row adapter by overriding offerAdapter.
 */
package com.lanmero.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmero.Adapter.extraIncomeAdapter;
import com.lanmero.R;
import com.lanmero.response.extraIncomeModel;
import com.lanmero.utils.StaticMethodClass;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the extra-income offers for the stored user from extraincome. A row opens the offer in
 * the store or in Chrome, and its Intro button opens appDownloadIntro (extraIncomeAdapter).
 */
public class ExtraIncome extends BadgeMenuActivity {

    private RecyclerView extraincome_view;
    ProgressDialog progress;
    /**
     * Read once in onCreate and sent, URL-encoded, as the usersno parameter; it is "" when no
     * login is stored.
     */
    String sno = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra_income);
        StaticMethodClass.loadbanner(this, "1");
        progress = new ProgressDialog(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Extra Income");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences sharedPreferences = getSharedPreferences("gio24Login", MODE_PRIVATE);
        // An empty "sno" is what MainActivity leaves after it clears the stored login, so it marks
        // a user who is not logged in.
        if (sharedPreferences.getString("sno", "").isEmpty()) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        }
        sno = sharedPreferences.getString("sno", "");

        extraincome_view = findViewById(R.id.extraincome_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        extraincome_view.setLayoutManager(layoutManager);

        // Shown here and hidden in onPostExecute on every path.
        StaticMethodClass.showProgress(progress);
        new showExtraIncomeList().execute();
    }

    @Override
    Class<?> upTarget() {
        return MyDashboard.class;
    }

    /** The offers' adapter; ApplicationDownload shows the same offers with appDownloadAdapter. */
    RecyclerView.Adapter<?> offerAdapter(List<extraIncomeModel> list) {
        return new extraIncomeAdapter(list, getApplicationContext());
    }

    class showExtraIncomeList extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // URLEncoder keeps characters such as & or spaces in sno from breaking the query;
                // the UnsupportedEncodingException it declares is caught below together with every
                // other failure.
                URL url = new URL("https://api.example/RemoteCommand.asmx/extraincome?usersno="
                        + URLEncoder.encode(sno, "UTF-8"));
                return StaticMethodClass.getText(url);
            } catch (Exception e) {
                // Any failure, whether in building the URL or in the fetch, becomes null, which
                // onPostExecute reports as "Slow Internet Issue".
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Hidden before any check, so the dialog closes on null, on a JSON error and for both
            // statuses.
            StaticMethodClass.hideProgress(progress);
            if (response == null) {
                Toast.makeText(ExtraIncome.this, "Slow Internet Issue", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                JSONObject object = new JSONObject(response);
                String status = object.getString("status");
                // Status "1" carries a "list" array. Each element must have all seven string
                // fields; if one is missing, getString throws, and the whole list is dropped with
                // "Please Try Again".
                if (status.equals("1")) {
                    List<extraIncomeModel> list = new ArrayList<>();
                    JSONArray ja = object.getJSONArray("list");
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jsonObject = ja.getJSONObject(i);
                        list.add(new extraIncomeModel(
                                jsonObject.getString("title"),
                                jsonObject.getString("logo"),
                                jsonObject.getString("link"),
                                jsonObject.getString("ptype"),
                                jsonObject.getString("intro"),
                                jsonObject.getString("content"),
                                jsonObject.getString("offer")));
                    }
                    // Goes through offerAdapter, so ApplicationDownload's override receives the
                    // same parsed list.
                    RecyclerView.Adapter<?> adapter = offerAdapter(list);
                    extraincome_view.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                // Status "0" shows the server's "msg"; any other status value shows nothing and
                // leaves the list empty.
                if (status.equals("0")) {
                    Toast.makeText(ExtraIncome.this, object.getString("msg"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Toast.makeText(ExtraIncome.this, "Please Try Again", Toast.LENGTH_LONG).show();
            }
        }
    }
}
