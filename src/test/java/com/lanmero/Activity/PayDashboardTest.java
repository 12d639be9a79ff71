/*
 * Checks the hub screen for a paid and an unpaid login. The paid test reads the user's name and
 * mobile from stored login data, then taps each in-app button and each external link in turn. The
 * arrays are paired by index, so the i-th id must match the i-th screen or URL. Back is pressed
 * last because it leaves the hub, and the unpaid test checks only the activation banner and where
 * its button leads.
 */
package com.lanmero.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanmero.R;
import com.lanmero.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J03 hub. */
@RunWith(RobolectricTestRunner.class)
public class PayDashboardTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @Test
    public void paidUserSeesTheHubAndEveryButtonOpensItsScreen() {
        TestSupport.login(TestSupport.PAID_MOBILE, TestSupport.PAID_PASSWORD);
        PayDashboard hub = Robolectric.buildActivity(PayDashboard.class).setup().get();

        assertEquals("Ravi Kumar", ((TextView) hub.findViewById(R.id.txt_paydash_username)).getText().toString());
        assertEquals(TestSupport.PAID_MOBILE, ((TextView) hub.findViewById(R.id.txt_paydash_usermobno)).getText().toString());
        // Alert_layId stays hidden for the paid account.
        assertEquals(View.GONE, hub.findViewById(R.id.Alert_layId).getVisibility());

        int[] buttons = {R.id.btn_Ledger_report, R.id.btn_wallets, R.id.btn_newsandoffer, R.id.btn_KYC, R.id.btn_refer};
        Class<?>[] screens = {MyDashboard.class, WalletActivity.class, Offersandnews.class, KYCDetails.class, ReferalActivity.class};
        // getNextStartedActivity removes the intent it returns, so each pass sees only the
        // activity its own click started.
        for (int i = 0; i < buttons.length; i++) {
            hub.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }

        // Each link opens with an intent addressed to the Chrome package, and the two arrays must
        // keep the same length and order.
        int[] links = {R.id.btn_faq, R.id.lnr_telegram, R.id.lnr_Facebook, R.id.lnr_youtube, R.id.btn_recharge_history, R.id.btn_Add_money};
        String[] urls = {"https://www.site.example/faq.aspx", "https://t.me/example_channel", "https://www.facebook.com/ExampleGroup/",
                "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID", "https://www.site.example/assets/FreePlan.pdf", "https://site.example/assets/PaidPlan.pdf"};
        for (int i = 0; i < links.length; i++) {
            hub.findViewById(links[i]).performClick();
            Intent link = shadowOf(hub).getNextStartedActivity();
            assertEquals("com.android.chrome", link.getPackage());
            assertEquals(urls[i], link.getDataString());
        }

        // Back from the hub starts QuoteActivity rather than just closing the screen.
        hub.onBackPressed();
        assertEquals(QuoteActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unpaidUserSeesTheActivationBannerWhichOpensJoinDigiPromotion() {
        TestSupport.login(TestSupport.FREE_MOBILE, TestSupport.FREE_PASSWORD);
        PayDashboard hub = Robolectric.buildActivity(PayDashboard.class).setup().get();

        // For the free account the same banner is visible.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.Alert_layId).getVisibility());
        hub.findViewById(R.id.Custom_ActivateBtn).performClick();
        assertEquals(JoinDigiPromotion.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }
}
