/*
 * Shows the paid plans in a pager and runs the paid activation flow for the plan on each page.
 * Each page is built from parallel arrays indexed by page position. Tapping the activate button
 * runs createorderforPayment in the background, which asks the server for an order id and amount;
 * startPayment then opens Razorpay checkout with them. The adapter implements the payment-result
 * listener, and on success it runs finishorderforPayment, which sends the order, payment id and
 * signature back to the server. The string fields carry values between these steps, so the order
 * must be created before checkout opens and the payment must succeed before the finish call.
 */
package com.lanmero.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.lanmero.Activity.MainActivity;
import com.lanmero.Activity.PayDashboard;
import com.lanmero.R;
import com.lanmero.utils.StaticMethodClass;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class PricingSliderAdapter extends PagerAdapter implements PaymentResultWithDataListener {

    /**
     * Used to inflate pages, read preferences, show dialogs and start activities. startPayment
     * casts it to Activity outside its try block, so it must be an Activity or that cast throws.
     */
    Context context;
    LayoutInflater layoutInflater;
    /**
     * Reassigned on every instantiateItem call, so it holds the button of the page created most
     * recently; with one page that is the only button.
     */
    private Button  ActivateID;
    /**
     * Also recreated per page; it is shown on click and hidden by createorderforPayment's
     * onPostExecute.
     */
    ProgressDialog progress;

    /**
     * Shared between the click handler, the two tasks and the payment callbacks. usersno comes
     * from preferences, op is set on click, order_createdbyservice and amount come from the create
     * response, and payid, order_id and signature come from the payment result.
     */
    String usersno ="", payid = "", order_id = "", signature="",order_createdbyservice = "",amount="", op = "";

    public PricingSliderAdapter(Context context) {
        this.context = context;
    }

    /**
     * slide_images, slide_Price, slide_Plan, slide_Valid and slide_bene are read at the same
     * index. getCount uses only slide_Price's length, so a shorter array throws
     * ArrayIndexOutOfBoundsException in instantiateItem.
     */
    public int[] slide_images = {

            R.drawable.silver_coin

    };

    public String[] slide_Price = {

            "₹148"
    };

    public String[] slide_Plan = {
            "Silver"
    };


    public String[] slide_Valid = {

            "Validity: 365 Days"

    };

    public String[] slide_bene = {


            "*Active Task Income.\n" +
                    " *Rs.3 Daily income slab.\n" +
                    " *Team income of Active Task / Repurchase / etc comission.\n" +
                    " \n" +
                    "* सक्रिय कार्य आय \n" +
                    " * रु.3 दैनिक आय स्लैब।\n" +
                    " * सक्रिय कार्य / पुनर्खरीद / आदि की टीम आय"

    };




    @Override
    public int getCount() {
        // One price entry, so the pager has exactly one page.
        return slide_Price.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the inflated root view as the page key, so identity comparison
        // matches a page to its view. The cast expects the layout root to be a LinearLayout.
        return view == (LinearLayout)object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot is false because the view is added to the container explicitly further
        // down.
        View view = layoutInflater.inflate(R.layout.pricing_slider_item,container,false);

        ImageView imageview = view.findViewById(R.id.pricing_img);
        TextView pricing_plan = view.findViewById(R.id.pricing_plan);
        TextView pricing_price = view.findViewById(R.id.pricing_price);
        TextView pricing_validity = view.findViewById(R.id.pricing_validity);
        TextView pricing_benefit = view.findViewById(R.id.pricing_benefit);
        ActivateID = view.findViewById(R.id.btn_activateID);
        progress = new ProgressDialog(context);
        // The user's serial number is stored under "sno" in this private preferences file.
        SharedPreferences sharedPref = context.getSharedPreferences("gio24Login", Context.MODE_PRIVATE);

        // When no serial is stored, MainActivity is started but the page is still built. usersno
        // is then empty, so the button only shows the error dialog.
        if(sharedPref.getString("sno","").isEmpty()){
            Intent intent = new Intent(context, MainActivity.class);
            context.startActivity(intent);
        }

        usersno = sharedPref.getString("sno","");

        ActivateID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-empty stored serial starts an order.
                if(!usersno.equals(null) && !usersno.equals("")){
                    // Disabled so that repeated taps can't create several orders. It is re-enabled
                    // before checkout opens or on any failure branch, and only while op is "1".
                    ActivateID.setEnabled(false);
                    StaticMethodClass.showProgress(progress);
                    // op is sent to the server as a query parameter and is checked later before
                    // the button is re-enabled.
                    op="1";
                    new createorderforPayment().execute();
                }else{
                    new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Payment failed")
                            .setContentText("Please Go Back To DaskBoard and Try Again.")
                            .show();
                }

            }
        });

        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context.getApplicationContext(),slide_Plan[position],Toast.LENGTH_SHORT).show();
            }
        });

        imageview.setImageResource(slide_images[position]);
        pricing_plan.setText(slide_Plan[position]);
        pricing_price.setText(slide_Price[position]);
        pricing_validity.setText(slide_Valid[position]);
        // ViewPager expects the adapter to add the page to the container itself before returning
        // it as the key.
        pricing_benefit.setText(slide_bene[position]);        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        // Mirrors instantiateItem by removing the same root view that was returned as the key.
        container.removeView((LinearLayout)object);

    }

    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        // Saved in fields for finishorderforPayment, which reads them from its background thread.
        payid = paymentData.getPaymentId();
        order_id= paymentData.getOrderId();
        signature = paymentData.getSignature();
        SharedPreferences sharedPref = context.getSharedPreferences("gio24Login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Marked "Paid" locally before the server confirms the order. apply() writes
        // asynchronously.
        editor.putString("idstatus", "Paid" );
        editor.apply();
        new PricingSliderAdapter.finishorderforPayment().execute();
    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        // Only informs the user, because the button was already re-enabled before checkout opened.
        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Payment failed")
                .setContentText("Something went wrong!")
                .show();

    }

    /**
     * OrderID and Amount come from the create-order response. The amount must be an integer
     * string: "14800" becomes 14800, while "148.00" throws NumberFormatException before the try
     * block is reached.
     */
    public void startPayment(String OrderID, String Amount) {
        final Checkout co = new Checkout();
        co.setKeyID("YOUR_RAZORPAY_KEY_ID");

        co.setImage(R.drawable.logo);
        int ia = Integer.parseInt(Amount);
        // Razorpay needs the current activity to open its checkout screen
        Activity activity = (Activity) context;
        try {
            JSONObject options = new JSONObject();
            options.put("name", "Sample Company Pvt. Ltd.");
            options.put("description", "Recharge For ID");
            options.put("image", "https://app.example/assets/img/logo.png");
            options.put("order_id", OrderID);
            options.put("currency", "INR");

            options.put("amount", ia );

            // Re-enabled before checkout opens so the button works again if the user closes
            // checkout without paying.
            if(op.equals("1")){
                ActivateID.setEnabled(true);
            }



            co.open(activity, options);
        } catch(Exception e) {
            // Any failure while building options or opening checkout lands here and shows a single
            // error dialog.
            if(op.equals("1")){
                ActivateID.setEnabled(true);
            }

            new SweetAlertDialog(this.context, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Payment failed")
                    .setContentText("Error in starting Razorpay Checkout")
                    .show();
        }

    }

    class createorderforPayment extends AsyncTask<Void, Void, String> {

        private Exception exception;

        protected void onPreExecute() {


        }
        /**
         * Sends a GET request with usersno and op, and reads the whole body joined with newlines.
         * Any exception returns null, including the IOException that getInputStream throws for an
         * HTTP error status.
         */
        protected String doInBackground(Void... urls) {
            try {
                URL url = new URL("https://api.example/RemoteCommand.asmx/createorderidforidactivationNew?usersno="+usersno+"&op="+op);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    reader.close();
                    return sb.toString();
                } finally{
                    // Runs whether reading succeeds or throws, so the connection is always
                    // released.
                    urlConnection.disconnect();
                }
            }
            catch(Exception e) {
                return null;
            }
        }

        protected void onPostExecute(String response) {
            // A null response means the request failed, so the button and progress dialog are
            // restored before the error is shown.
            if(response == null) {
                if(op.equals("1")){
                    ActivateID.setEnabled(true);
                }


                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Payment failed")
                        .setContentText("Server not responding,"+"\n Please check your internet connection.")
                        .show();
                StaticMethodClass.hideProgress(progress);
            }else{
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String IdStatus =jsonObj.getString("status");
                    // Status "1" carries the server-side order id and amount needed to open
                    // checkout.
                    if(IdStatus.equals("1")){
                        order_createdbyservice = jsonObj.getString("orderid");
                        amount = jsonObj.getString("amount");
                        StaticMethodClass.hideProgress(progress);
                        startPayment(order_createdbyservice,amount);
                    }


                    // Status "0" shows the server's own msg text as the reason.
                    if(IdStatus.equals("0")){
                        if(op.equals("1")){
                            ActivateID.setEnabled(true);
                        }
                        StaticMethodClass.hideProgress(progress);
                        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Payment failed")
                                .setContentText(jsonObj.getString("msg"))
                                .show();
                    }

                } catch (JSONException e) {
                    if(op.equals("1")){
                        ActivateID.setEnabled(true);
                    }
                    StaticMethodClass.hideProgress(progress);

                    new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Payment failed")
                            .setContentText("Something went wrong please try again.")
                            .show();

                }




            }
        }
    }

    class finishorderforPayment extends AsyncTask<Void, Void, String> {

        private Exception exception;

        protected void onPreExecute() {

        }
        protected String doInBackground(Void... urls) {
            try {
                // Sends the ids from the payment result back with the user serial, so the server
                // can check the payment against the order it created.
                URL url = new URL("https://api.example/RemoteCommand.asmx/finishorderActivation?usersno="+usersno+"&orderid="+order_id+"&paymentid="+payid+"&signature="+signature);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    reader.close();
                    return sb.toString();
                } finally{
                    urlConnection.disconnect();
                }
            }
            catch(Exception e) {
                return null;
            }
        }

        protected void onPostExecute(String response) {
            if(response == null) {
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Payment failed")
                        .setContentText("Server not responding,"+"\n Please check your internet connection.")
                        .show();
            }else{
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String IdStatus =jsonObj.getString("status");
                    // msg is read before status is checked, so a response without msg falls into
                    // the JSONException branch even when status is "1".
                    String MyMsg = jsonObj.getString("msg");
                    if(IdStatus.equals("1")){
                        // On success it shows the server message as a dialog and a toast, then
                        // opens PayDashboard.
                        new SweetAlertDialog(context)
                                .setTitleText(MyMsg)
                                .show();
                        Toast.makeText(context,MyMsg,Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, PayDashboard.class);
                        context.startActivity(intent);
                    }


                    if(IdStatus.equals("0")){
                        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Process failed")
                                .setContentText(jsonObj.getString("msg"))
                                .show();
                    }

                } catch (JSONException e) {
                    new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Payment failed")
                            .setContentText("Something went wrong please try again.")
                            .show();
                }




            }
        }
    }
}
