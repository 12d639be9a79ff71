/*
 * Shows a promotional web page fetched from a remote service, then lets the user move on to
 * PayDashboard once a seven-second countdown ends. onCreate reads the offer link from the intent
 * and the user serial from preferences, starts PromoServiceCall and starts the countdown. The
 * background call returns the raw response, which onPostExecute parses to load the WebView and set
 * up the visit button. Two dialogs are shared: progress covers the service call, and pd covers the
 * page load and is cleared by whichever comes first, page finish or timer end.
 */
package com.lanmero.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanmero.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionalWebviewActivity extends AppCompatActivity {

    private WebView Promo_WebView;
    private Button Promo_next,Promo_visit;
    TextView Promo_Text;
    /**
     * Decremented by the timer below; each instance of this activity starts its wait from 7.
     */
    private int TIME_OUT = 7;
    private CountDownTimer timer;
    /**
     * All but sno and lnkoffer stay null until a response with status "1" arrives; the visit
     * button's click handlers read BtnLink only when clicked.
     */
    String sno,url,BtnLink,lnkoffer="",WebType,Linktype;
    ProgressDialog pd,progress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_promotional_webview);

        progress=new ProgressDialog(PromotionalWebviewActivity.this);
        progress.setMessage("Loading..");
        progress.setCancelable(false);
        progress.show();

        // If the extras lack "ei_link", getString returns null, lnkoffer becomes null and the
        // request later fails inside the background try block.
        Bundle b1 = getIntent().getExtras();
        if(b1!=null)
        {
            lnkoffer = b1.getString("ei_link");
        }

        Promo_next=findViewById(R.id.promo_next_Btn);
        Promo_visit=findViewById(R.id.promo_visit);
        Promo_WebView=findViewById(R.id.promo_WebView);
        Promo_Text=findViewById(R.id.promo_text);

        // A missing serial becomes an empty string and is still sent in the query.
        SharedPreferences prefs = getSharedPreferences("gio24Login", Context.MODE_PRIVATE);
        sno = prefs.getString("sno", "");
        // Only created here; it is first shown when a Mybrowser is constructed, so onDestroy and
        // onFinish may dismiss it while it was never shown.
        pd=new ProgressDialog(PromotionalWebviewActivity.this);

        new PromoServiceCall().execute();

        // Runs for 7000 ms with 1000 ms ticks. The first tick drops TIME_OUT to 6 and shows "7
        // sec", the next shows "6 sec", and so on down the count.
        timer = new CountDownTimer(TIME_OUT * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                TIME_OUT --;
                Promo_Text.setText("Please Wait For "+String.valueOf(TIME_OUT+1)+" sec");

            }

            // Swapping the countdown text for the next button is the only path that reveals it, so
            // the user waits out the timer even if the page loads sooner.
            public void onFinish() {
                Promo_Text.setVisibility(View.GONE);
                Promo_next.setVisibility(View.VISIBLE);
                if (pd.isShowing()) {
                    pd.dismiss();
                }

            }
        }.start();

        Promo_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PromotionalWebviewActivity.this, PayDashboard.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from touching the views after the activity is gone.
        timer.cancel();
        progress.dismiss();
        pd.dismiss();
        super.onDestroy();
    }

    class PromoServiceCall extends AsyncTask<Void, Void, String> {

        private Exception exception;

        protected void onPreExecute() {
            // progress was already shown in onCreate, so this call leaves the same dialog on
            // screen.
            progress.show();

        }

        protected String doInBackground(Void... urls) {
            try {
                // The link is URL-encoded but sno is appended as it stands.
                URL url = new URL("https://service.example/RemoteCommand.asmx/advertisePromoNew?usersno=" + sno+"&link="+URLEncoder.encode(lnkoffer));
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    // Each line gets a trailing newline, so the returned body ends with one;
                    // JSONObject ignores it.
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line).append("\n");
                    }
                    reader.close();
                    return stringBuilder.toString();
                } finally {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
            }

            return null;
        }

        protected void onPostExecute(String resultObject) {

            if (resultObject == null) {
                progress.dismiss();
                Toast.makeText(PromotionalWebviewActivity.this, "Please try again!", Toast.LENGTH_LONG).show();

            } else {
                try {
                    // A missing key in any getString below throws JSONException and lands in the
                    // catch with its own toast.
                    JSONObject jobj = new JSONObject(resultObject);
                    String status = jobj.getString("status");
                    if (status.equals("1")) {
                        progress.dismiss();

                        BtnLink=jobj.getString("btnlink");
                        url=jobj.getString("webview");
                        WebType=jobj.getString("webviewtype");
                        Linktype=jobj.getString("linktype");

                        // Constructing Mybrowser shows pd, so a loading dialog stays up until the
                        // page finishes or the timer ends.
                        Promo_WebView.setWebViewClient(new Mybrowser());
                        Promo_WebView.getSettings().setLoadsImagesAutomatically(true);
                        Promo_WebView.getSettings().setJavaScriptEnabled(true);
                        Promo_WebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                        Promo_WebView.loadUrl(url);

                        // Any value other than "1" leaves the visit button at whatever visibility
                        // the layout gives it.
                        if(WebType.equals("1"))
                        {
                            Promo_visit.setVisibility(View.VISIBLE);
                        }

                        // "1" treats BtnLink as a web address; any other value treats it as an app
                        // package name for a store page.
                        if(Linktype.equals("1"))
                        {
                            Promo_visit.setText("Visit Now");
                            Promo_visit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent i = new Intent();
                                    i.addCategory(Intent.CATEGORY_BROWSABLE);
                                    // Restricting the intent to this package means the click needs
                                    // that browser installed to resolve.
                                    i.setPackage("com.android.chrome");
                                    i.setData(Uri.parse(BtnLink));
                                    startActivity(i);

                                }
                            });
                        }

                        else
                        {
                            Promo_visit.setText("Download & Open");
                            Promo_visit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BtnLink));
                                    startActivity(browserIntent);
                                }
                            });

                        }

                    } else {
                        progress.dismiss();
                        Toast.makeText(PromotionalWebviewActivity.this, "Something went wrong !", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progress.dismiss();
                    Toast.makeText(PromotionalWebviewActivity.this, "Something went wrong! Please try again", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public class Mybrowser extends WebViewClient {

        // Shows the page loading dialog as soon as the client is attached
        public Mybrowser() {

            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every followed link inside this same WebView before returning the base class
            // result.
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The guard avoids dismissing a dialog the timer's onFinish has already closed.
            if (pd.isShowing()) {
                pd.dismiss();


            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

        }

    }
}
