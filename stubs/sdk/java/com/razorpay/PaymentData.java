/* Billing stand-in for Razorpay Checkout (payments are not rebuilt): only the members the app calls. */
package com.razorpay;

public class PaymentData {
    private final String paymentId, orderId, signature;

    PaymentData(String paymentId, String orderId, String signature) {
        this.paymentId = paymentId;
        this.orderId = orderId;
        this.signature = signature;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSignature() {
        return signature;
    }
}
