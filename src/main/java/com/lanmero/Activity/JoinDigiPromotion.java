/*
 * Shows a user's ID activation status and lets them pay for one of three activation options
 * through Razorpay Checkout. On creation, initializedata asks the remote service for the user's
 * status and decides which option buttons are visible. A button click records its option code in
 * op and runs createorderforPayment, which gets an order id and amount from the service and passes
 * them to startPayment to open Checkout. Checkout then calls onPaymentSuccess or onPaymentError.
 * On success, the payment id, order id and signature are stored in fields and
 * finishorderforPayment sends them back to the service. The user serial, op and those payment
 * fields are shared state read by the background tasks.
 */
package com.lanmero.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.lanmero.R;
import com.lanmero.utils.StaticMethodClass;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinDigiPromotion extends AppCompatActivity implements PaymentResultWithDataListener {

    /**
     * User serial read from the "sno" preference and sent as the usersno query parameter on all
     * three service calls; an empty value makes every option click show an error instead of
     * creating an order.
     */
    String usersno = "";

    TextView txt_idstatus;
    Button btn_activateID1000;
    Button btn_activateID2400;

    /**
     * Opens QuoteActivity; it is the only button here that does not start a payment.
     */
    Button btn_viewquote;

    Button btn_activateID124;
    TextView txt_goldplanstatus;

    TextView usernameAM;

    /**
     * One dialog shared by the three click handlers, which show it, and by the order task, which
     * hides it on every outcome it handles.
     */
    ProgressDialog progress;

    /**
     * payid, order_id and signature are filled from Razorpay's PaymentData in onPaymentSuccess and
     * read later on a background thread by finishorderforPayment.
     */
    String payid = "";
    String order_id = "";
    String signature = "";
    /**
     * Order id returned by createorderforPayment and handed to startPayment as the Checkout
     * order_id.
     */
    String order_createdbyservice = "";

    /**
     * Option code "1", "2" or "3", set by the button that was tapped; the order request and every
     * re-enable branch use it to find that button again.
     */
    String op="";

    /**
     * Amount string from the order service; startPayment parses it with Integer.parseInt before
     * its try block, so it must be a plain integer string.
     */
    String amount = "";



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_join_digi_promotion);

        StaticMethodClass.loadadswithoutbanner(JoinDigiPromotion.this,"1");
        StaticMethodClass.loadadswithoutbanner(JoinDigiPromotion.this,"2");

        // Created once here so the click handlers and the order task all act on the same dialog
        // instance.
        progress = new ProgressDialog(this);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Users Workings");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The "gio24Login" preferences supply sno, name and noticount to this screen, and
        // onPaymentSuccess writes idstatus to them.
        final SharedPreferences sharedPreferences = getSharedPreferences("gio24Login", MODE_PRIVATE);

        // With no stored sno, MainActivity is started, but this method neither returns nor
        // finishes, so the setup below still runs with an empty usersno.
        if (sharedPreferences.getString("sno", "").isEmpty())
        {
            // send back to main activity...
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        }

        usernameAM = findViewById(R.id.usernameAM);

        txt_idstatus = findViewById(R.id.txt_idstatus);

        btn_viewquote = findViewById(R.id.btn_viewquote);

        btn_activateID124 = findViewById(R.id.btn_activateID124);
        btn_activateID1000 = findViewById(R.id.btn_activateID1000);
        btn_activateID2400 = findViewById(R.id.btn_activateID2400);

        usersno = sharedPreferences.getString("sno", "");

        usernameAM.setText(sharedPreferences.getString("name", ""));
        // Status check runs off the main thread; its onPostExecute sets the status text and button
        // visibility.
        new initializedata().execute();


        // Each option handler follows the same order: guard on usersno, disable its own button,
        // show progress, set op, then start the order task.
        btn_activateID2400.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (usersno.equals(null) || usersno.equals(""))
                {
                    new SweetAlertDialog(JoinDigiPromotion.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Payment failed")
                            .setContentText("Please Go Back To DaskBoard and Try Again.")
                            .show();
                }

                else
                {
                    // Disabling the button prevents a second order request while this one is in
                    // flight; startPayment or an order-failure branch turns it back on.
                    btn_activateID2400.setEnabled(false);
                    StaticMethodClass.showProgress(progress);
                    // op has to be assigned before execute(), because doInBackground reads the
                    // field to build the request URL.
                    op = "3";
                    new createorderforPayment().execute();
                }
            }

        });



        btn_activateID1000.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (usersno.equals(null) || usersno.equals(""))
                {
                    new SweetAlertDialog(JoinDigiPromotion.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Payment failed")
                            .setContentText("Please Go Back To DaskBoard and Try Again.")
                            .show();
                }

                else
                {
                    btn_activateID1000.setEnabled(false);
                    StaticMethodClass.showProgress(progress);
                    // Code "2" ties the request and the later re-enable calls to
                    // btn_activateID1000.
                    op = "2";
                    new createorderforPayment().execute();
                }
            }

        });


        btn_activateID124.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                if (usersno.equals(null) || usersno.equals(""))
                {
                    new SweetAlertDialog(JoinDigiPromotion.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Payment failed")
                            .setContentText("Please Go Back To DaskBoard and Try Again.")
                            .show();
                }

                else
                {
                    btn_activateID124.setEnabled(false);
                    StaticMethodClass.showProgress(progress);
                    // Code "1" ties the request and the later re-enable calls to
                    // btn_activateID124.
                    op = "1";
                    new createorderforPayment().execute();
                }
            }

        });
        btn_viewquote.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getApplicationContext(), QuoteActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Razorpay Checkout calls this after a successful payment. payid comes from PaymentData, not
     * from the first parameter. The three fields must be set before finishorderforPayment starts,
     * because its background thread reads them.
     */
    @Override
    public void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData)
    {
        payid = paymentData.getPaymentId();
        order_id = paymentData.getOrderId();
        signature= paymentData.getSignature();
        SharedPreferences sharedPreferences = getSharedPreferences("gio24Login", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // The local idstatus is set to "Paid" before the service confirms, so it stays "Paid" even
        // if the finish call fails.
        editor.putString("idstatus", "Paid");
        editor.apply();
        new finishorderforPayment().execute();
    }

    /**
     * Called by Checkout on a failure or cancellation; no button needs re-enabling because
     * startPayment already re-enabled it before opening Checkout.
     */
    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {

        new SweetAlertDialog(JoinDigiPromotion.this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Payment failed")
                .setContentText("Something went wrong!")
                .show();

    }

    /**
     * Runs on the main thread from createorderforPayment.onPostExecute. The order_id parameter
     * here is the service-created order id, not the field of the same name that onPaymentSuccess
     * sets.
     */
    public void startPayment(String order_id,String amount) {

        /*
        Instantiate Checkout
         */
        Checkout checkout = new Checkout();

        /*
        Set the key and logo here
         */
        checkout.setKeyID("rzp_live_YOUR_KEY_ID");
        checkout.setImage(R.drawable.logo);

        /*
        Pass your payment options to the Razorpay Checkout as a JSONObject
         */
        int amountValue = Integer.parseInt(amount);
        // Only the option JSON building and checkout.open are guarded here; the int parse above is
        // outside this try.
        try {
            JSONObject options = new JSONObject();
            options.put("name", "Sample Company");
            options.put("description", "Recharge For ID");
            options.put("image", "https://site.example/assets/img/logo.png");
            options.put("order_id", order_id);
            options.put("currency", "INR");

            // The service amount string goes to Checkout as an int, for example "50000" becomes
            // 50000.
            options.put("amount", amountValue);
            // The chosen button is re-enabled before opening Checkout, so it is usable again
            // whether payment later succeeds, fails or is cancelled.
            if (op.equals("1")) {
                btn_activateID124.setEnabled(true);
            }

            if (op.equals("2")) {
                btn_activateID1000.setEnabled(true);
            }

            if (op.equals("3")) {
                btn_activateID2400.setEnabled(true);
            }
            checkout.open(JoinDigiPromotion.this, options);

        } catch(Exception e) {
            // If building options or opening Checkout throws, the same button is re-enabled and an
            // error dialog replaces the payment sheet.
            if (op.equals("1")) {
                btn_activateID124.setEnabled(true);
            }

            if (op.equals("2")) {
                btn_activateID1000.setEnabled(true);
            }

            if (op.equals("3")) {
                btn_activateID2400.setEnabled(true);
            }
            new SweetAlertDialog(JoinDigiPromotion.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Payment failed")
                    .setContentText("Error in starting Razorpay Checkout")
                    .show();
        }
    }

    /**
     * The menu must contain Notification and Logout items, because setupBadge and
     * onOptionsItemSelected look them up by id.
     */
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu, menu);

        setupBadge(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Badge count comes from the "noticount" string preference, defaulting to "0"; a non-numeric
     * stored value makes parseInt throw here.
     */
    private void setupBadge(Menu menu) {

        final SharedPreferences sharedfornoti = getSharedPreferences("gio24Login", MODE_PRIVATE);
        int mNotificationsCount = Integer.parseInt(sharedfornoti.getString("noticount", "0"));

        final MenuItem alertMenuItem = menu.findItem(R.id.Notification);
        // The Notification item must have an action view layout, since its root view is used for
        // the badge and for the click handler.
        View rootView = alertMenuItem.getActionView();

        final TextView textNoticifationItemCount = rootView.findViewById(R.id.notification_badge);

        if (textNoticifationItemCount != null)
        {
            // A count of 0 hides the badge; any other count shows it with a blinking animation.
            if (mNotificationsCount == 0)
            {
                if (textNoticifationItemCount.getVisibility() != View.GONE)
                {
                    textNoticifationItemCount.setVisibility(View.GONE);
                }
            }
            else
            {
                // Fades alpha from 1 to 0 over 1000 ms, then reverses forever, so one full
                // fade-out and fade-in takes 2000 ms.
                Animation blinkanimation = new AlphaAnimation(1, 0);
                blinkanimation.setDuration(1000);
                blinkanimation.setInterpolator(new LinearInterpolator());
                blinkanimation.setRepeatCount(Animation.INFINITE);
                blinkanimation.setRepeatMode(Animation.REVERSE);
                textNoticifationItemCount.startAnimation(blinkanimation);

                // The count is capped at two digits: 7 shows "7", while 150 shows "99".
                textNoticifationItemCount.setText(String.valueOf(Math.min(mNotificationsCount, 99)));
                if (textNoticifationItemCount.getVisibility() != View.VISIBLE)
                {
                    textNoticifationItemCount.setVisibility(View.VISIBLE);
                }
            }
        }

        // A custom action view receives the tap itself, so this handler clears the badge and then
        // calls onOptionsItemSelected so the Notification branch still opens NotificationActivity.
        rootView.setOnClickListener(new View.OnClickListener()
        {
            @Override

            public void onClick(View v)

            {
                SharedPreferences.Editor editorfornoti = sharedfornoti.edit();
                // Removing the key makes the next setupBadge read the default "0" and keep the
                // badge hidden.
                editorfornoti.remove("noticount");
                editorfornoti.apply();
                textNoticifationItemCount.clearAnimation();
                textNoticifationItemCount.setVisibility(View.GONE);
                onOptionsItemSelected(alertMenuItem);
            }
        });
    }

    @Override

    public boolean onOptionsItemSelected(MenuItem item)
    {

        // Up navigation opens QuoteActivity and then falls through to super rather than returning
        // true.
        if (item.getItemId() == android.R.id.home)
        {
            Intent intent = new Intent(getApplicationContext(), QuoteActivity.class);
            startActivity(intent);
        }

        else if (item.getItemId() == R.id.Logout)
        {
            // Logout only starts MainActivity; no preferences are cleared in this branch.
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            return true;
        }

        else if (item.getItemId() == R.id.Notification)
        {
            Intent intent = new Intent(getApplicationContext(), NotificationActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * super is not called, so the back key does nothing; the toolbar up arrow and menu items are
     * the only ways out.
     */
    @Override
    public void onBackPressed()
    {

        // Do Nothing

    }



    /**
     * Fetches this user's activation status as a JSON string. doInBackground returns the raw body,
     * or null on any exception, and onPostExecute applies the result on the main thread.
     */
    class initializedata extends AsyncTask<Void, Void, String>
    {
        private Exception exception;

        @Override

        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override

        protected String doInBackground(Void... params)
        {

            try
            {
                // The user serial goes straight into the query string of the status endpoint.
                URL url = new URL("https://service.example/RemoteCommand.asmx/checkforidactivationNew?usersno=" + usersno + "");

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                try
                {

                    // getInputStream throws IOException for error HTTP statuses, which the outer
                    // catch turns into a null result.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                    StringBuilder stringBuilder = new StringBuilder();
                    String line;

                    while ((line = reader.readLine()) != null)
                    {
                        // Lines are rejoined with newlines; the JSON parser ignores that
                        // whitespace.
                        stringBuilder.append(line).append("\n");

                    }

                    reader.close();
                    return stringBuilder.toString();
                }

                finally

                {

                    // The finally block disconnects whether reading returned normally or threw.
                    urlConnection.disconnect();

                }

            }

            catch (Exception e)

            {

                // Every failure, including a bad URL or network error, collapses to null, which
                // onPostExecute treats as "go to QuoteActivity".
                return null;

            }

        }


        protected void onPostExecute(String response)
        {

            super.onPostExecute(response);

            // With no response, the user is sent to QuoteActivity and this screen's buttons keep
            // their layout visibility.
            if (response == null)
            {
                Intent intent = new Intent(getApplicationContext(), QuoteActivity.class);
                startActivity(intent);
            }

            else
            {

                try
                {

                    JSONObject jsonObject = new JSONObject(response);

                    // Both status and msg are required keys; if either is missing, getString
                    // throws JSONException and the user gets a "Kindly try again" toast.
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");


                    if (status.equals("1"))
                    {

                        // For a paid ID, all three buttons are shown only when the service's op is
                        // "0"; any other op leaves their visibility as set by the layout.
                        if (jsonObject.getString("idstatus").equals("Paid"))
                        {
                            // This overwrites the shared op field, but each click handler sets op
                            // again before ordering, so this value is not sent with an order.
                            op=jsonObject.getString("op");
                            if(op.equals("0")) {
                                btn_activateID124.setVisibility(View.VISIBLE);
                                btn_activateID1000.setVisibility(View.VISIBLE);
                                btn_activateID2400.setVisibility(View.VISIBLE);
                            }
                            // Only the colour changes for a paid ID; the status text is whatever
                            // the layout or an earlier call set.
                            txt_idstatus.setTextColor(Color.parseColor("#00C853"));
                        }
                        else
                        {
                            // An unpaid ID is labelled "Free" and all three purchase options are
                            // shown.
                            txt_idstatus.setText("Free");
                            btn_activateID124.setVisibility(View.VISIBLE);
                            btn_activateID1000.setVisibility(View.VISIBLE);
                            btn_activateID2400.setVisibility(View.VISIBLE);
                        }



                    }

                    // Status "0" shows the service's msg as a toast.
                    if (status.equals("0"))
                    {

                        Toast.makeText(JoinDigiPromotion.this, msg, Toast.LENGTH_SHORT).show();
                        StaticMethodClass.hideProgress(progress);
                    }


                }

                catch (JSONException e)
                {


                    Toast.makeText(JoinDigiPromotion.this, "Kindly try again.", Toast.LENGTH_SHORT).show();
                    StaticMethodClass.hideProgress(progress);

                }

            }

        }

    }

    /**
     * Asks the service to create a payment order for the current user and option code.
     * doInBackground returns the raw JSON body or null, and onPostExecute either opens Checkout or
     * re-enables the chosen button.
     */
    class createorderforPayment extends AsyncTask<Void, Void, String>
    {
        private Exception exception;

        @Override

        protected void onPreExecute()
        {

        }

        @Override

        protected String doInBackground(Void... params)
        {

            try
            {
                // Both usersno and the current op are read here on the background thread, so op
                // must already hold the tapped option.
                URL url = new URL("https://service.example/RemoteCommand.asmx/createorderidforidactivationNew?usersno=" + usersno + "&op="+op);

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                try
                {

                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                    StringBuilder stringBuilder = new StringBuilder();
                    String line;

                    while ((line = reader.readLine()) != null)
                    {
                        stringBuilder.append(line).append("\n");

                    }

                    reader.close();
                    return stringBuilder.toString();
                }

                finally

                {

                    urlConnection.disconnect();

                }

            }

            catch (Exception e)

            {

                return null;

            }

        }


        /**
         * Every handled failure path re-enables the button that matches op and hides the progress
         * dialog, so the user can try the same option again.
         */
        protected void onPostExecute(String response)
        {

            if (response == null)
            {
                if (op.equals("1")) {
                    btn_activateID124.setEnabled(true);
                }

                if (op.equals("2")) {
                    btn_activateID1000.setEnabled(true);
                }

                if (op.equals("3")) {
                    btn_activateID2400.setEnabled(true);
                }

                new SweetAlertDialog(JoinDigiPromotion.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Payment failed")
                        .setContentText("Server not responding,\n Please check your internet connection.")
                        .show();

                StaticMethodClass.hideProgress(progress);
                // Returning early keeps the JSON parsing below from running on a null response.
                return;

            }

            else
            {

                try
                {

                    JSONObject jsonObject = new JSONObject(response);

                    String status = jsonObject.getString("status");



                    // Status "1" must carry orderid and amount; both are stored in fields before
                    // Checkout opens.
                    if (status.equals("1"))
                    {
                        order_createdbyservice  =jsonObject.getString("orderid");
                        amount = jsonObject.getString("amount");
                        StaticMethodClass.hideProgress(progress);
                        // Progress is hidden before Checkout opens so the dialog does not sit over
                        // the payment sheet.
                        startPayment(order_createdbyservice,amount);
                    }
                    if (status.equals("0"))
                    {
                        if (op.equals("1")) {
                            btn_activateID124.setEnabled(true);
                        }

                        if (op.equals("2")) {
                            btn_activateID1000.setEnabled(true);
                        }

                        if (op.equals("3")) {
                            btn_activateID2400.setEnabled(true);
                        }
                        StaticMethodClass.hideProgress(progress);
                        new SweetAlertDialog(JoinDigiPromotion.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Payment failed")
                                .setContentText(jsonObject.getString("msg"))
                                .show();

                    }


                }

                catch (JSONException e)
                {
                    // A malformed response follows the same re-enable and hide-progress steps as
                    // an explicit failure.
                    if (op.equals("1")) {
                        btn_activateID124.setEnabled(true);
                    }

                    if (op.equals("2")) {
                        btn_activateID1000.setEnabled(true);
                    }

                    if (op.equals("3")) {
                        btn_activateID2400.setEnabled(true);
                    }
                    StaticMethodClass.hideProgress(progress);
                    new SweetAlertDialog(JoinDigiPromotion.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Payment failed")
                            .setContentText("Something went wrong please try again.")
                            .show();

                }

            }

        }

    }

    /**
     * Reports a completed payment to the service using the ids that onPaymentSuccess stored.
     * doInBackground returns the JSON body or null, and onPostExecute tells the user the outcome.
     */
    class finishorderforPayment extends AsyncTask<Void, Void, String>
    {
        private Exception exception;

        @Override

        protected void onPreExecute()
        {

        }

        @Override

        protected String doInBackground(Void... params)
        {

            try
            {
                // The order id, payment id and signature sent here are the PaymentData values, not
                // order_createdbyservice.
                URL url = new URL("https://service.example/RemoteCommand.asmx/finishorderActivation?" +
                        "usersno=" + usersno
                        + "&orderid=" + order_id
                        + "&paymentid=" + payid
                        + "&signature=" + signature);

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                try
                {

                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                    StringBuilder stringBuilder = new StringBuilder();
                    String line;

                    while ((line = reader.readLine()) != null)
                    {
                        stringBuilder.append(line).append("\n");

                    }

                    reader.close();
                    return stringBuilder.toString();
                }

                finally

                {

                    urlConnection.disconnect();

                }

            }

            catch (Exception e)

            {

                return null;

            }

        }


        protected void onPostExecute(String response)
        {

            // A network failure here happens after money was taken, yet only an error dialog is
            // shown; the local idstatus is still "Paid".
            if (response == null)
            {
                new SweetAlertDialog(JoinDigiPromotion.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Payment failed")
                        .setContentText("Server not responding,\n Please check your internet connection.")
                        .show();

                return;

            }

            else
            {

                try
                {

                    JSONObject jsonObject = new JSONObject(response);

                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");



                    // On success, the service msg is shown both as a dialog and as a toast.
                    if (status.equals("1"))
                    {

                        new SweetAlertDialog(JoinDigiPromotion.this)
                                .setTitleText(msg)
                                .show();

                        Toast.makeText(JoinDigiPromotion.this, msg, Toast.LENGTH_SHORT).show();
                        // Starting a new instance of this screen re-runs initializedata, so the
                        // updated status is loaded; the current instance is not finished and stays
                        // on the back stack.
                        Intent intent = new Intent(JoinDigiPromotion.this, JoinDigiPromotion.class);

                        startActivity(intent);
                    }
                    // Status "0" shows the service's msg under a "Process failed" title.
                    if (status.equals("0"))
                    {
                        new SweetAlertDialog(JoinDigiPromotion.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Process failed")
                                .setContentText(jsonObject.getString("msg"))
                                .show();

                    }


                }

                catch (JSONException e)
                {


                    // Malformed JSON or a missing key ends here with a generic failure dialog.
                    new SweetAlertDialog(JoinDigiPromotion.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Payment failed")
                            .setContentText("Something went wrong please try again.")
                            .show();

                }

            }

        }

    }
}
