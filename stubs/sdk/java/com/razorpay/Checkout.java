/* Billing stand-in for Razorpay Checkout (payments are not rebuilt): only the members the app calls. */
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.UUID;

/**
 * open answers unpaid: it reports a payment error to the activity, which implements
 * PaymentResultWithDataListener. Only a test's own call to approveNextPayment makes the next open
 * report a success, with a generated payment id and signature and the order id of the options.
 * No key is made or checked.
 */
public class Checkout {
    private static boolean approveNext;

    /** For tests only: the next payment succeeds. */
    public static void approveNextPayment() {
        approveNext = true;
    }

    public void setKeyID(String keyId) {
    }

    public void setImage(int drawable) {
    }

    public void open(final Activity activity, JSONObject options) {
        final PaymentResultWithDataListener listener = (PaymentResultWithDataListener) activity;
        final boolean paid = approveNext;
        approveNext = false;
        final String orderId = options.optString("order_id");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    String paymentId = "pay_" + UUID.randomUUID().toString().replace("-", "").substring(0, 14);
                    listener.onPaymentSuccess(paymentId, new PaymentData(paymentId, orderId, UUID.randomUUID().toString()));
                } else {
                    listener.onPaymentError(0, "Payment not made", new PaymentData(null, orderId, null));
                }
            }
        });
    }
}
