/*
 * Lists news or offers, chosen by the "contype" extra. onCreate reads the extra, picks the toolbar
 * title, sets up a vertical list and starts showOfferNewsList. Its background step fetches
 * offersandnewslist for that contype, and its onPostExecute parses the answer into OfferNewsModel
 * rows for offernewsAdapter. The progress dialog spans the fetch and is hidden first thing in
 * onPostExecute. The options menu and its badge come from BadgeMenuActivity, with Up leading to
 * Offersandnews.
 */
package com.lanmero.Activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmero.Adapter.offernewsAdapter;
import com.lanmero.R;
import com.lanmero.response.OfferNewsModel;
import com.lanmero.utils.StaticMethodClass;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the news or the offers, as the intent extra "contype" asks ("News" or "offers", as
 * Offersandnews sends them). A tap on a row opens its link through offernewsAdapter.
 */
public class OfferNewsList extends BadgeMenuActivity {

    private RecyclerView offernews_view;
    ProgressDialog progress;
    String contype = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_news_list);
        StaticMethodClass.loadbanner(this, "1");
        progress = new ProgressDialog(this);

        contype = getIntent().getStringExtra("contype");
        // A missing extra becomes "", so equals and URLEncoder below never receive null; the
        // request is then sent with an empty contype.
        if (contype == null) {
            contype = "";
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Only the exact string "News" gives the news title; "offers", or anything else including
        // "", shows "Offers".
        getSupportActionBar().setTitle(contype.equals("News") ? "Important News" : "Offers");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        offernews_view = findViewById(R.id.offernews_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        offernews_view.setLayoutManager(layoutManager);

        StaticMethodClass.showProgress(progress);
        new showOfferNewsList().execute();
    }

    @Override
    Class<?> upTarget() {
        return Offersandnews.class;
    }

    class showOfferNewsList extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // contype is URL-encoded into the query; any failure here returns null to
                // onPostExecute.
                URL url = new URL("https://api.example/RemoteCommand.asmx/offersandnewslist?contype="
                        + URLEncoder.encode(contype, "UTF-8"));
                return StaticMethodClass.getText(url);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            StaticMethodClass.hideProgress(progress);
            // null means the fetch failed, and the list stays empty.
            if (response == null) {
                Toast.makeText(OfferNewsList.this, "Slow Internet Issue", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                JSONObject object = new JSONObject(response);
                String status = object.getString("status");
                // Each list element needs title, link, content and contype; if one field is
                // missing, JSONException is thrown and no rows are shown.
                if (status.equals("1")) {
                    List<OfferNewsModel> list = new ArrayList<>();
                    JSONArray ja = object.getJSONArray("list");
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jsonObject = ja.getJSONObject(i);
                        list.add(new OfferNewsModel(
                                jsonObject.getString("title"),
                                jsonObject.getString("link"),
                                jsonObject.getString("content"),
                                jsonObject.getString("contype")));
                    }
                    // A new adapter is built for each answer instead of an existing one being
                    // updated.
                    offernewsAdapter adapter = new offernewsAdapter(list, getApplicationContext());
                    offernews_view.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                // Status "0" shows the server's "msg"; any other value shows nothing.
                if (status.equals("0")) {
                    Toast.makeText(OfferNewsList.this, object.getString("msg"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                // Malformed JSON, a missing "status" and a missing row field all end here.
                Toast.makeText(OfferNewsList.this, "Please Try Again", Toast.LENGTH_LONG).show();
            }
        }
    }
}
