/*
 * Checks the paid user's wallet and the website hand-off. Each test logs in through the local
 * backend, builds a screen and clicks. It then inspects the figures shown, or the intent
 * Robolectric recorded instead of starting it. The wallet is built from the intent the
 * PayDashboard hub actually started, so any extras the hub puts on it reach WalletActivity.
 */
package com.lanmero.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lanmero.R;
import com.lanmero.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J07 wallet, J08 go to website. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void setUp() {
        // Login happens per test, because the last test stores an apps value on top of it.
        TestSupport.startBackend();
    }

    @Test
    public void walletOpenedFromTheHubRightAfterLoginShowsTheUsersFigures() {
        TestSupport.login(TestSupport.PAID_MOBILE, TestSupport.PAID_PASSWORD);
        PayDashboard hub = Robolectric.buildActivity(PayDashboard.class).setup().get();
        hub.findViewById(R.id.btn_wallets).performClick();

        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        assertEquals("Ravi Kumar", text(wallet, R.id.username));
        // Amounts are expected with two decimals and lead points as a whole number.
        assertEquals("42.50", text(wallet, R.id.current_smoney));
        assertEquals("118.00", text(wallet, R.id.current_cmoney));
        assertEquals("200.50", text(wallet, R.id.current_balance));
        assertEquals("1417.75", text(wallet, R.id.lifetime_balance));
        assertEquals("265.00", text(wallet, R.id.lifetime_extra));
        assertEquals("185", text(wallet, R.id.lifetime_lead));
    }

    @Test
    public void nextClearsTheLoginAndOpensTheSiteInChrome() {
        TestSupport.login(TestSupport.PAID_MOBILE, TestSupport.PAID_PASSWORD);
        GoToWebsite site = Robolectric.buildActivity(GoToWebsite.class).setup().get();
        site.findViewById(R.id.btn_next).performClick();

        // After Next, every stored preference, login included, must be gone.
        assertTrue(TestSupport.prefs().getAll().isEmpty());
        Intent open = shadowOf(site).getNextStartedActivity();
        // By default the site is handed to Chrome by its package name.
        assertEquals("com.android.chrome", open.getPackage());
        assertEquals("https://www.site.example/login.aspx", open.getDataString());
    }

    @Test
    public void appsOneOpensTheSiteInAnyBrowser() {
        // commit writes synchronously, so apps is stored before GoToWebsite reads it. With "1",
        // the intent is a plain ACTION_VIEW with no package, and any browser may take it.
        TestSupport.login(TestSupport.PAID_MOBILE, TestSupport.PAID_PASSWORD).edit().putString("apps", "1").commit();
        GoToWebsite site = Robolectric.buildActivity(GoToWebsite.class).setup().get();
        site.findViewById(R.id.btn_next).performClick();

        Intent open = shadowOf(site).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertNull(open.getPackage());
        assertEquals("https://www.site.example/login.aspx", open.getDataString());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
