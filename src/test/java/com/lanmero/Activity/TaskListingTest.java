/*
 * Checks the task list screen and its row adapter. The list tests seed 'tskid' after login to ask
 * for free ('0') or paid ('1') tasks. Depending on login state and account type, the screen either
 * shows the task and lead lists or starts another screen and finishes. Two tests reach into the
 * activity directly: one calls the leads task's onPostExecute with null, and the other drives
 * tasklistingAdapter by hand to check that rebinding a reused holder resets its views.
 */
package com.lanmero.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmero.Adapter.tasklistingAdapter;
import com.lanmero.R;
import com.lanmero.TestSupport;
import com.lanmero.response.tasklistingModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** J10 task list (GIO_3_TaskListing). */
@RunWith(RobolectricTestRunner.class)
public class TaskListingTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @Test
    public void freeListShowsTheServersTaskRowsAndLeads() {
        TestSupport.login(TestSupport.FREE_MOBILE, TestSupport.FREE_PASSWORD).edit().putString("tskid", "0").apply();
        GIO_3_TaskListing list = Robolectric.buildActivity(GIO_3_TaskListing.class).setup().get();
        RecyclerView tasks = list.findViewById(R.id.tasklist_view);
        View first = TestSupport.row(tasks, 0);
        // The free list must hold eight task rows, and its first row shows the server's first
        // task.
        assertEquals(8, tasks.getAdapter().getItemCount());
        assertEquals("Task 1", ((TextView) first.findViewById(R.id.tskid)).getText().toString());
        assertEquals("Solve the sum", ((TextView) first.findViewById(R.id.tsktitle)).getText().toString());
        assertEquals("View Task", ((TextView) first.findViewById(R.id.btnGoTask)).getText().toString());
        assertEquals("Free Task List", list.getSupportActionBar().getTitle());
        // Loading the list also stores web_name in the preferences.
        assertEquals("ShopKart Deals", TestSupport.prefs().getString("web_name", ""));

        RecyclerView leads = list.findViewById(R.id.ex_tasklist_view);
        // Asks for the third lead row before checking that there are three.
        TestSupport.row(leads, 2);
        assertEquals(3, leads.getAdapter().getItemCount());
    }

    @Test
    public void unpaidIdAskingForPaidTasksIsSentBackWithTheServersMessage() {
        // tskid '1' asks for paid tasks with the free account.
        TestSupport.login(TestSupport.FREE_MOBILE, TestSupport.FREE_PASSWORD).edit().putString("tskid", "1").apply();
        GIO_3_TaskListing list = Robolectric.buildActivity(GIO_3_TaskListing.class).setup().get();

        // The screen starts GIO_1_initiate, finishes itself, and shows a toast with the server's
        // 'not activated' message.
        assertEquals(GIO_1_initiate.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertTrue(list.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not activated"));
    }

    @Test
    public void withoutLoginTheListFinishesAtTheLoginScreenAndSendsNothing() {
        // Only create() runs, so the redirect must happen during onCreate.
        GIO_3_TaskListing list = Robolectric.buildActivity(GIO_3_TaskListing.class).create().get();
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
        // A second getNextStartedActivity returning null shows that the MainActivity intent was
        // the only one started.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void failedLeadsRequestHidesTheProgressDialog() {
        TestSupport.login(TestSupport.FREE_MOBILE, TestSupport.FREE_PASSWORD).edit().putString("tskid", "0").apply();
        GIO_3_TaskListing list = Robolectric.buildActivity(GIO_3_TaskListing.class).create().get();
        // Right after create(), the progress dialog is showing.
        assertTrue(list.progress.isShowing());
        // The dialog must be dismissed even when the result is null.
        list.new showExTaskList().onPostExecute(null); // what a network error or timeout hands on
        assertFalse(list.progress.isShowing());
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void recycledRowTakesTheStateOfItsNewTask() {
        // One holder is bound to rows 0, 1 and 2 in turn, as RecyclerView does when it reuses a
        // row, so any view state left from the previous row would fail the asserts.
        RecyclerView.Adapter adapter = new tasklistingAdapter(Arrays.asList(
                new tasklistingModel("1", "Done", "https://tasks.example/d1", "2", "5.00", "1"),
                new tasklistingModel("2", "Open", "https://tasks.example/d2", "1", "5.00", "0"),
                new tasklistingModel("3", "Later", "https://tasks.example/d3", "0", "5.00", "0")),
                RuntimeEnvironment.getApplication());
        // View type 0 and a plain FrameLayout parent are enough to inflate a row outside a
        // RecyclerView.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        View row = holder.itemView;
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // After rebinding from row 0 to row 1, the go button is visible and cmpTask and
        // lnr_priceshow are hidden again.
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnGoTask).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.cmpTask).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.lnr_priceshow).getVisibility());

        adapter.onBindViewHolder(holder, 2);
        // Row 2 shows 'Locked', and tapping it starts no activity from the application context.
        assertEquals("Locked", ((TextView) row.findViewById(R.id.btnGoTask)).getText().toString());
        row.findViewById(R.id.btnGoTask).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
