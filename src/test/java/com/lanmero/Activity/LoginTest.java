/*
 * Drives the login screen and the logout menu item under Robolectric, checking what a tap starts,
 * which keys land in the preferences read through TestSupport.prefs(), and which input errors
 * appear. Every test first calls TestSupport.startBackend(), and the good and wrong-password cases
 * depend on the answers given for TestSupport.PAID_MOBILE. The logout case logs in first through
 * TestSupport.login, so there are stored preferences for logout to clear.
 */
package com.lanmero.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.lanmero.R;
import com.lanmero.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J01 log in, J02 log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @Test
    public void goodLoginStoresTheUserAndOpensPayDashboard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.edt_mobile)).setText(TestSupport.PAID_MOBILE);
        ((EditText) main.findViewById(R.id.edt_password)).setText(TestSupport.PAID_PASSWORD);
        // The outcome is not read from the activity but from the intent it starts, fetched through
        // TestSupport.nextStarted().
        main.findViewById(R.id.btn_login).performClick();

        Intent next = TestSupport.nextStarted();
        assertEquals(PayDashboard.class.getName(), next.getComponent().getClassName());
        // The login screen must close itself after handing over, so it does not stay under the
        // dashboard.
        assertTrue(main.isFinishing());
        SharedPreferences login = TestSupport.prefs();
        assertEquals("1001", login.getString("sno", ""));
        assertEquals(TestSupport.PAID_MOBILE, login.getString("usermobile", ""));
        assertEquals("Paid", login.getString("idstatus", ""));
        // Only the presence of today_freetaskpending is checked, because this test fixes no value
        // for it.
        assertTrue(login.contains("today_freetaskpending"));
    }

    @Test
    public void emptyPasswordGetsAnErrorAndSendsNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.edt_mobile)).setText(TestSupport.PAID_MOBILE);
        main.findViewById(R.id.btn_login).performClick();

        // The error lands only on the empty password field; the mobile field was filled, so its
        // error stays null.
        assertNotNull(((EditText) main.findViewById(R.id.edt_password)).getError());
        assertNull(((EditText) main.findViewById(R.id.edt_mobile)).getError());
        // No queued activity shows that the click stopped at input validation.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.edt_mobile)).setText(TestSupport.PAID_MOBILE);
        ((EditText) main.findViewById(R.id.edt_password)).setText("wrong");
        main.findViewById(R.id.btn_login).performClick();

        // The reply comes later than the click, so the test polls until a toast exists before
        // reading it.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        // Matching a lowercase 'password' substring lets the message's exact wording and case
        // vary.
        assertTrue(ShadowToast.getTextOfLatestToast().toLowerCase().contains("password"));
        // An empty sno confirms that the failed login stored no user.
        assertTrue(TestSupport.prefs().getString("sno", "").isEmpty());
    }

    @Test
    public void logoutFromAMenuOpensMainActivityWithTheLoginCleared() {
        TestSupport.login(TestSupport.PAID_MOBILE, TestSupport.PAID_PASSWORD);
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        shadowOf(wallet).clickMenuItem(R.id.Logout);

        // Logout hands over by starting MainActivity, and the preferences are checked only after
        // MainActivity has been built from that intent, so the clearing may happen in either
        // screen.
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, next).setup();
        assertTrue(TestSupport.prefs().getAll().isEmpty());
    }
}
