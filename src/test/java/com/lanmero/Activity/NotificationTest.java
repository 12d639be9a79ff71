/*
 * Checks the notification badge in the toolbar menu and the list screen that reads a local SQLite
 * table. The badge tests take the 'noticount' preference written by TestSupport.login and follow
 * it to the badge view, through the cap, and to its removal on a tap. The list test writes rows
 * straight into the InAppNotification table of 'rsgio.db' with store(), then builds
 * NotificationActivity and reads its RecyclerView, so the table schema and the ID rule in store()
 * must match what the app reads.
 */
package com.lanmero.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmero.R;
import com.lanmero.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J04 notification badge, J42 notifications. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    /**
     * Finds the Notification menu item in the screen's toolbar and returns its action view, which
     * holds the badge. The item is not in the menu as soon as setup returns, so the lookup is
     * polled with waitFor. The one-element array lets the lambda hand the found item out, because
     * a lambda cannot assign to a local variable.
     */
    private static View notificationItem(Activity screen) {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        MenuItem[] item = new MenuItem[1];
        TestSupport.waitFor(() -> (item[0] = toolbar.getMenu().findItem(R.id.Notification)) != null);
        return item[0].getActionView();
    }

    @Test
    public void badgeShowsTheStoredCountAndATapClearsItAndOpensNotifications() {
        String count = TestSupport.login(TestSupport.PAID_MOBILE, TestSupport.PAID_PASSWORD).getString("noticount", "");
        View action = notificationItem(Robolectric.buildActivity(PayDashboard.class).setup().get());
        TextView badge = action.findViewById(R.id.notification_badge);
        // The paid login stores '3', so the badge must show exactly that text.
        assertEquals("3", count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(count, badge.getText().toString());

        // One tap has three checked effects: NotificationActivity is started, the badge is hidden
        // and the stored count is removed.
        action.performClick();
        assertEquals(NotificationActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertEquals(View.GONE, badge.getVisibility());
        assertFalse(TestSupport.prefs().contains("noticount"));
        // A fresh Offersandnews screen also shows no badge, which proves the count is shared
        // through the preferences rather than held by one activity.
        View next = notificationItem(Robolectric.buildActivity(Offersandnews.class).setup().get());
        assertEquals(View.GONE, next.findViewById(R.id.notification_badge).getVisibility());
    }

    @Test
    public void badgeIsCappedAt99() {
        // commit() writes synchronously, so the count of 150 is in place before PayDashboard reads
        // it.
        TestSupport.login(TestSupport.PAID_MOBILE, TestSupport.PAID_PASSWORD).edit().putString("noticount", "150").commit();
        View action = notificationItem(Robolectric.buildActivity(PayDashboard.class).setup().get());
        // 150 does not fit in two digits, so the badge shows 99 instead.
        assertEquals("99", ((TextView) action.findViewById(R.id.notification_badge)).getText().toString());
    }

    /** Stores a row as MyReceiver.insertdata does: ID is the row count plus one. */
    private static void store(SQLiteDatabase db, String title, String message, String link) {
        ContentValues row = new ContentValues();
        row.put("Message", message);
        row.put("Title", title);
        row.put("Link", link);
        row.put("Logo", "https://app-one.example/images/notification.png");
        row.put("timett", "10:00:00");
        // queryNumEntries gives the current row count, so the first call stores ID '1' and the
        // second '2'; both rows share datedd and timett, so only the ID tells them apart.
        row.put("ID", String.valueOf(DatabaseUtils.queryNumEntries(db, "InAppNotification") + 1));
        row.put("datedd", "2026-01-01 10:00:00");
        db.insert("InAppNotification", null, row);
    }

    @Test
    public void storedNotificationsAreListedNewestFirstAndATapOpensChrome() {
        TestSupport.login(TestSupport.PAID_MOBILE, TestSupport.PAID_PASSWORD);
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("rsgio.db", Context.MODE_PRIVATE, null);
        // IF NOT EXISTS leaves an existing table alone, so rows can be added whether or not the
        // app has already created it.
        db.execSQL("CREATE TABLE IF NOT EXISTS InAppNotification (Message VARCHAR,Logo VARCHAR,Title VARCHAR,Link VARCHAR,timett VARCHAR ,datedd Datetime,ID  integer)");
        store(db, "Welcome", "Do your tasks", "https://www.site.example/faq.aspx");
        store(db, "Complete your KYC", "Withdrawals need KYC", "https://www.site.example/news.aspx?id=2");
        // The connection is closed before the activity opens the same database.
        db.close();

        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.notification_view);
        View first = TestSupport.row(list, 0);
        // Two rows were inserted, and the later one (ID 2) is expected in position 0, ahead of the
        // first.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Complete your KYC", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("Withdrawals need KYC", ((TextView) first.findViewById(R.id.description)).getText().toString());
        assertEquals("Welcome", ((TextView) TestSupport.row(list, 1).findViewById(R.id.title)).getText().toString());

        // The tapped row's Link is opened with an intent addressed to the Chrome package.
        first.performClick();
        Intent open = TestSupport.nextStarted();
        assertEquals("com.android.chrome", open.getPackage());
        assertEquals("https://www.site.example/news.aspx?id=2", open.getDataString());
    }
}
