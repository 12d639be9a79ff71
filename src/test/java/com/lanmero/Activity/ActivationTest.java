/*
 * Drives the ID activation screen JoinDigiPromotion under Robolectric, against the backend that
 * TestSupport starts. A logged-in free user first clicks the activation button with no payment
 * approved, and sees the failure dialog while the stored status stays unchanged. After
 * Checkout.approveNextPayment, a second click shows the success dialog, stores "Paid" and restarts
 * the screen in green. dialogText reads the newest dialog's texts for these checks.
 */
package com.lanmero.Activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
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

/** J39 activate ID. */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @Test
    public void unpaidCheckoutFailsAndAPaidOneActivatesTheId() {
        TestSupport.login(TestSupport.FREE_MOBILE, TestSupport.FREE_PASSWORD);
        JoinDigiPromotion join = Robolectric.buildActivity(JoinDigiPromotion.class).setup().get();
        View silver = join.findViewById(R.id.btn_activateID124);
        // Waits for the activation button to become visible before anything is checked or clicked.
        TestSupport.waitVisible(silver);
        assertEquals("Free", ((TextView) join.findViewById(R.id.txt_idstatus)).getText().toString());

        silver.performClick();
        TestSupport.waitFor(() -> "Payment failed".equals(dialogText(cn.pedant.SweetAlert.R.id.title_text)));
        assertEquals("Something went wrong!", dialogText(cn.pedant.SweetAlert.R.id.content_text));
        // A failed payment must leave the stored idstatus at "Free".
        assertEquals("Free", TestSupport.prefs().getString("idstatus", ""));

        Checkout.approveNextPayment();
        silver.performClick();
        TestSupport.waitFor(() -> dialogText(cn.pedant.SweetAlert.R.id.title_text).startsWith("Your ID is activated"));
        assertEquals("Paid", TestSupport.prefs().getString("idstatus", ""));

        // After activation the screen starts itself again; building the activity from that intent
        // checks that the new instance shows "Paid" in the colour #00C853.
        Intent again = TestSupport.nextStarted();
        assertEquals(JoinDigiPromotion.class.getName(), again.getComponent().getClassName());
        TextView state = Robolectric.buildActivity(JoinDigiPromotion.class, again).setup().get().findViewById(R.id.txt_idstatus);
        TestSupport.waitFor(() -> state.getCurrentTextColor() == Color.parseColor("#00C853"));
        assertEquals("Paid", state.getText().toString());
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns "" when there is no dialog, when it is closed or when the view is missing, so
        // the waitFor conditions stay false instead of throwing until the expected dialog appears.
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
        return text == null ? "" : text.getText().toString();
    }
}
