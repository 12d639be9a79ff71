package com.lanmero.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmero.R;
import com.lanmero.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
        assertEquals(8, tasks.getAdapter().getItemCount());
        assertEquals("Task 1", ((TextView) first.findViewById(R.id.tskid)).getText().toString());
        assertEquals("Solve the sum", ((TextView) first.findViewById(R.id.tsktitle)).getText().toString());
        assertEquals("View Task", ((TextView) first.findViewById(R.id.btnGoTask)).getText().toString());
        assertEquals("Free Task List", list.getSupportActionBar().getTitle());
        assertEquals("ShopKart Deals", TestSupport.prefs().getString("web_name", ""));

        RecyclerView leads = list.findViewById(R.id.ex_tasklist_view);
        TestSupport.row(leads, 2);
        assertEquals(3, leads.getAdapter().getItemCount());
    }

    @Test
    public void unpaidIdAskingForPaidTasksIsSentBackWithTheServersMessage() {
        TestSupport.login(TestSupport.FREE_MOBILE, TestSupport.FREE_PASSWORD).edit().putString("tskid", "1").apply();
        GIO_3_TaskListing list = Robolectric.buildActivity(GIO_3_TaskListing.class).setup().get();

        assertEquals(GIO_1_initiate.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertTrue(list.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not activated"));
    }
}
