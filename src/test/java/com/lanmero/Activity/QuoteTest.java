/*
 * Checks the activation payment from the pricing screen for a free account. setUp logs in with
 * that account, builds QuoteActivity and confirms the plan and price shown, so each test starts
 * from the same offer. The two tests differ only in whether Checkout.approveNextPayment() is
 * called before the activate tap. The result is read from the SweetAlertDialog and from the
 * idstatus that a second login stores.
 */
package com.lanmero.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.lanmero.R;
import com.lanmero.TestSupport;
import com.razorpay.Checkout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** J40 pricing. */
@RunWith(RobolectricTestRunner.class)
public class QuoteTest {

    /**
     * Built anew in setUp for each test.
     */
    private QuoteActivity screen;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        TestSupport.login(TestSupport.FREE_MOBILE, TestSupport.FREE_PASSWORD);
        screen = Robolectric.buildActivity(QuoteActivity.class).setup().get();
        TestSupport.waitFor(() -> screen.findViewById(R.id.btn_activateID) != null);
        assertEquals("Silver", ((TextView) screen.findViewById(R.id.pricing_plan)).getText().toString());
        assertEquals("₹148", ((TextView) screen.findViewById(R.id.pricing_price)).getText().toString());
    }

    /**
     * Waits until the latest dialog is a SweetAlertDialog and returns the text of its view with
     * the given id; the one-element array carries the dialog out of the lambda.
     */
    private static String alert(int id) {
        Dialog[] shown = new Dialog[1];
        TestSupport.waitFor(() -> (shown[0] = ShadowDialog.getLatestDialog()) instanceof SweetAlertDialog);
        return ((TextView) shown[0].findViewById(id)).getText().toString();
    }

    @Test
    public void paidActivationFinishesTheOrderAndReturnsToPayDashboard() {
        Checkout.approveNextPayment();
        screen.findViewById(R.id.btn_activateID).performClick();

        assertEquals(PayDashboard.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertEquals("Your ID is activated with the Silver plan", alert(cn.pedant.SweetAlert.R.id.title_text));
        // A second login stores the current idstatus, so 'Paid' shows the activation took effect
        // beyond this screen.
        assertEquals("Paid", TestSupport.login(TestSupport.FREE_MOBILE, TestSupport.FREE_PASSWORD).getString("idstatus", ""));
    }

    @Test
    public void unpaidAnswerShowsPaymentFailedAndLeavesTheIdFree() {
        screen.findViewById(R.id.btn_activateID).performClick();

        assertEquals("Payment failed", alert(cn.pedant.SweetAlert.R.id.title_text));
        assertEquals("Something went wrong!", alert(cn.pedant.SweetAlert.R.id.content_text));
        // The activate button stays enabled after the failure, which allows another attempt.
        assertTrue(screen.findViewById(R.id.btn_activateID).isEnabled());
        assertEquals("Free", TestSupport.login(TestSupport.FREE_MOBILE, TestSupport.FREE_PASSWORD).getString("idstatus", ""));
    }
}
