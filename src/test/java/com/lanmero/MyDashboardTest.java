/*
 * Checks the dashboard built from the stored login. Name, status and dates come from preferences
 * at once. A background walletupdate call then replaces the figures and writes the new balance
 * back. The second test tears the screen down while that call is held, so its progress dialog must
 * be closed by the screen itself.
 */
package com.lanmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** J06 older dashboard. */
@RunWith(RobolectricTestRunner.class)
public class MyDashboardTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @Test
    public void storedFiguresAreShownAndRefreshedFromWalletupdate() {
        SharedPreferences login = TestSupport.login(TestSupport.PAID_MOBILE, TestSupport.PAID_PASSWORD);
        // Seeding a stale balance proves that 200.50 comes from the refresh and that the refresh
        // stores it back.
        login.edit().putString("balance", "1.00").commit(); // stale
        MyDashboard screen = Robolectric.buildActivity(MyDashboard.class).setup().get();
        TextView balance = screen.findViewById(R.id.balance);
        assertEquals("Ravi Kumar", ((TextView) screen.findViewById(R.id.user_name)).getText().toString());
        assertEquals("Paid", ((TextView) screen.findViewById(R.id.user_status)).getText().toString());
        // Comparing against the stored value keeps the test valid on any day it runs.
        assertEquals(login.getString("today_date", "-"), ((TextView) screen.findViewById(R.id.free_today_date)).getText().toString());
        assertEquals("Complete", ((TextView) screen.findViewById(R.id.yesterday_free_status)).getText().toString());

        // Before this wait the figures are still the stored ones; once the balance changes, the
        // rest of the same response should be in place.
        TestSupport.waitFor(() -> balance.getText().toString().equals("200.50"));
        assertEquals("1417.75", ((TextView) screen.findViewById(R.id.allbalance)).getText().toString());
        assertEquals("42.50", ((TextView) screen.findViewById(R.id.current_shopmoney)).getText().toString());
        assertEquals("40.00", ((TextView) screen.findViewById(R.id.txt_extranincome)).getText().toString());
        assertEquals("60", ((TextView) screen.findViewById(R.id.txt_leadpoints)).getText().toString());
        assertEquals("185", ((TextView) screen.findViewById(R.id.txt_t_leadpoints)).getText().toString());
        assertEquals("8", ((TextView) screen.findViewById(R.id.free_pending_task)).getText().toString());
        assertEquals("200.50", login.getString("balance", ""));
    }

    @Test
    public void leftWhileWalletupdateRunsItClosesItsDialog() {
        TestSupport.login(TestSupport.PAID_MOBILE, TestSupport.PAID_PASSWORD);
        // The paused executor holds walletupdate unrun, so the progress dialog is still up when
        // the activity is torn down.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ActivityController<MyDashboard> controller = Robolectric.buildActivity(MyDashboard.class).setup();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // pause, stop and destroy mirror leaving the screen; the dialog must no longer show
        // afterwards.
        controller.pause().stop().destroy();
        assertFalse(progress.isShowing());
        // Running the held task and idling the looper delivers its result to a destroyed activity;
        // the test passes only if that does not throw.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
