/*
 * Tests MyDashboard and GIO_1_initiate under Robolectric, against the backend that TestSupport
 * starts before each test. The tests log in through TestSupport, build the screen and read its
 * views. They use opens to click a view and check which activity it started. One test holds the
 * AsyncTask background work with a PausedExecutorService, so the screen can be destroyed while its
 * walletupdate call is still pending.
 */
package com.lanmero.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanmero.R;
import com.lanmero.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** J05 task dashboard (Activity/MyDashboard), J09 task status (GIO_1_initiate). */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @Test
    public void myDashboardShowsStoredFiguresThenRedrawsFromWalletupdateAndItsButtonsOpenTheirScreens() {
        // today_smoney is overwritten with "1.00", so the first drawing, taken from stored values,
        // can be told apart from the later one after walletupdate.
        TestSupport.login(TestSupport.FREE_MOBILE, TestSupport.FREE_PASSWORD).edit().putString("today_smoney", "1.00").commit(); // stale
        // Only create() runs here, so the checks below see what onCreate drew from the stored
        // login before any of the later lifecycle steps.
        ActivityController<MyDashboard> controller = Robolectric.buildActivity(MyDashboard.class).create();
        MyDashboard dash = controller.get();
        assertEquals("Sunita Sharma", text(dash, R.id.user_name));
        assertEquals("8", text(dash, R.id.free_pending_task));
        assertEquals("0", text(dash, R.id.free_completed_task));
        assertEquals("1.00", text(dash, R.id.lifetime_shopmoney));
        // For the free user, the lock layout is visible, Btn_OpenActive is disabled and
        // dailytaskBtn is hidden.
        assertEquals(View.VISIBLE, dash.findViewById(R.id.lock_lay).getVisibility());
        assertFalse(dash.findViewById(R.id.Btn_OpenActive).isEnabled());
        assertEquals(View.GONE, dash.findViewById(R.id.dailytaskBtn).getVisibility());

        // Moving through start, resume and visible lets the walletupdate call run; the shop-money
        // view then changes from the stale "1.00" to "0.00", and "smoney" is stored as "6.25".
        controller.start().postCreate(null).resume().visible();
        TestSupport.waitFor(() -> text(dash, R.id.lifetime_shopmoney).equals("0.00"));
        assertEquals("6.25", TestSupport.prefs().getString("smoney", ""));

        // Each opens call pops the intent its own click started, so the checks do not see each
        // other's intents.
        opens(dash, R.id.Btn_OpenFree, GIO_1_initiate.class);
        opens(dash, R.id.extratask_img, GIO_1_initiate.class);
        opens(dash, R.id.wallet, WalletActivity.class);
        opens(dash, R.id.btn_extratask, ExtraIncome.class);
        opens(dash, R.id.taskBtn, GoToWebsite.class);
        opens(dash, R.id.Img_lock, JoinDigiPromotion.class);
        opens(dash, R.id.Custom_ActivateBtn, JoinDigiPromotion.class);
    }

    @Test
    public void myDashboardWithoutStoredLoginOpensLoginAndCloses() {
        // No login is stored here, so onCreate alone must start MainActivity and finish.
        MyDashboard dash = Robolectric.buildActivity(MyDashboard.class).create().get();
        assertTrue(dash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myDashboardLeftWhileWalletupdateRunsClosesItsDialog() {
        TestSupport.login(TestSupport.FREE_MOBILE, TestSupport.FREE_PASSWORD);
        PausedExecutorService background = new PausedExecutorService();
        // Holding the background work keeps walletupdate pending, so the progress dialog is still
        // showing when the activity is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(background);
        ActivityController<MyDashboard> controller = Robolectric.buildActivity(MyDashboard.class).setup();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        controller.pause().stop().destroy();
        assertFalse(progress.isShowing());
        // Running the held work and then idling the main looper delivers the result after destroy;
        // the test passes if that raises nothing.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gio1ShowsStoredFiguresAndItsButtonsStoreTheListKeyAndOpenTheirLists() {
        SharedPreferences login = TestSupport.login(TestSupport.FREE_MOBILE, TestSupport.FREE_PASSWORD);
        GIO_1_initiate gio1 = Robolectric.buildActivity(GIO_1_initiate.class).setup().get();
        assertEquals("Sunita Sharma", text(gio1, R.id.textView2));
        assertEquals("Pending", text(gio1, R.id.tskStatusValue));
        ProgressBar free = gio1.findViewById(R.id.progress_bar);
        // For the same free user, the first test shows 8 pending and 0 completed free tasks, and
        // the free progress bar here has max 8 and progress 0.
        assertEquals(8, free.getMax());
        assertEquals(0, free.getProgress());
        assertEquals(R.drawable.pendingtask,
                shadowOf(((android.widget.ImageView) gio1.findViewById(R.id.Img_free)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, gio1.findViewById(R.id.lock_lay).getVisibility());
        opens(gio1, R.id.lock_lay, JoinDigiPromotion.class);

        // Each list button stores its key under "tskid" before opening: "0" for free, "1" for
        // active and "2" for extra tasks.
        opens(gio1, R.id.btnFreeTask, GIO_3_TaskListing.class);
        assertEquals("0", login.getString("tskid", ""));
        opens(gio1, R.id.btnActiveTask, GIO_3_TaskListing.class);
        assertEquals("1", login.getString("tskid", ""));
        opens(gio1, R.id.btnExtraTask, ExtraTaskActivity.class);
        assertEquals("2", login.getString("tskid", ""));
    }

    @Test
    public void gio1WithoutLoginFinishesAtTheLoginScreen() {
        GIO_1_initiate gio1 = Robolectric.buildActivity(GIO_1_initiate.class).create().get();
        assertEquals(MainActivity.class.getName(), shadowOf(gio1).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gio1.isFinishing());
    }

    /**
     * Casts the view to TextView, so an id that is missing or belongs to another kind of view
     * fails the test with an exception.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a click that starts nothing fails
     * here with a NullPointerException.
     */
    private static void opens(Activity activity, int button, Class<?> screen) {
        activity.findViewById(button).performClick();
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
