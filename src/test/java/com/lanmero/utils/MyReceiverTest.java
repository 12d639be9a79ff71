/*
 * Sends ACTION_BOOT_COMPLETED to the app and expects the notifications to be fetched from the
 * local backend, stored and posted one by one. The checks read Robolectric's
 * ShadowNotificationManager, then NotificationActivity's list. The second test first writes an
 * InAppNotification row into rsgio.db dated 65 minutes back. It expects the fetch and the three
 * postings to happen anyway.
 */
package com.lanmero.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmero.Activity.NotificationActivity;
import com.lanmero.R;
import com.lanmero.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** J43 fetch notifications (then J42 lists them). */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @Test
    public void bootFetchesStoresAndPostsEachNotificationThenTheListShowsThem() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // idle runs the broadcast queued on the main looper. The network answers arrive later, so
        // the posted count is polled with waitFor.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowNotificationManager posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        TestSupport.waitFor(() -> posted.size() == 3);
        List<String> titles = new ArrayList<>();
        for (Notification n : posted.getAllNotifications()) {
            titles.add(n.extras.getString(Notification.EXTRA_TITLE));
            // Every posted notification must carry a large icon.
            assertTrue(n.extras.containsKey(Notification.EXTRA_LARGE_ICON));
        }
        // Sorting makes the check independent of the order the notifications were posted in.
        titles.sort(null);
        assertEquals(List.of("Complete your KYC", "New high revenue tasks", "Welcome to Lanmero"), titles);

        // The activity reads back what the boot fetch stored; the first child row is expected to
        // be the KYC entry.
        RecyclerView list = Robolectric.buildActivity(NotificationActivity.class).setup().get().findViewById(R.id.notification_view);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Complete your KYC", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Withdrawals need an approved KYC record.", ((TextView) list.getChildAt(0).findViewById(R.id.description)).getText().toString());
    }

    @Test
    public void lastEntryStored65MinutesAgoIsFetchedAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // timett holds the time of day and datedd the full timestamp, both taken from the same
        // moment 65 minutes ago.
        Calendar stored = Calendar.getInstance();
        stored.add(Calendar.MINUTE, -65);
        SQLiteDatabase db = app.openOrCreateDatabase("rsgio.db", Context.MODE_PRIVATE, null);
        // IF NOT EXISTS lets this statement run whether or not the table already exists.
        db.execSQL("CREATE TABLE IF NOT EXISTS InAppNotification (Message VARCHAR,Logo VARCHAR,Title VARCHAR,Link VARCHAR,timett VARCHAR ,datedd Datetime,ID  integer)");
        db.execSQL("INSERT INTO InAppNotification (Title, timett, datedd, ID) VALUES ('Earlier', ?, ?, 1)", new Object[] {
                new SimpleDateFormat("HH:mm:ss").format(stored.getTime()), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(stored.getTime())});
        // The handle is closed before the broadcast, so the receiver opens the database on its
        // own.
        db.close();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowNotificationManager posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Three postings show the fetch ran despite the earlier entry.
        TestSupport.waitFor(() -> posted.size() == 3);
    }
}
