package com.lanmero.Activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.lanmero.Adapter.PricingSliderAdapter;
import com.lanmero.R;
import com.lanmero.utils.StaticMethodClass;

/**
 * Shows the pricing plans of PricingSliderAdapter. Checkout reports the payment to this activity,
 * which hands both results on to the adapter that started it.
 */
public class QuoteActivity extends BadgeMenuActivity implements PaymentResultWithDataListener {

    private ViewPager pricing_viewpager;
    private PricingSliderAdapter pricingSliderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote);
        StaticMethodClass.loadbanner(this, "0");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Pricing");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pricing_viewpager = findViewById(R.id.pricing_viewpager);
        // The adapter casts its context to Activity to open Checkout, so it gets this activity.
        pricingSliderAdapter = new PricingSliderAdapter(QuoteActivity.this);
        pricing_viewpager.setAdapter(pricingSliderAdapter);
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData) {
        pricingSliderAdapter.onPaymentSuccess(razorpayPaymentID, paymentData);
    }

    @Override
    public void onPaymentError(int code, String response, PaymentData paymentData) {
        pricingSliderAdapter.onPaymentError(code, response, paymentData);
    }

    @Override
    Class<?> upTarget() {
        return PayDashboard.class;
    }
}
