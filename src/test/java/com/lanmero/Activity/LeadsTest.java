/*
 * Robolectric tests of the leads flow for the paid account. ExtraTaskLeadsListing lists leads, and
 * a lead's button starts ExtraTaskLeadsFinal with the lead's fields as extras. Starting the task
 * opens the lead's link, and a newly built listing then shows that lead as done.
 * ExtraTaskLeadsVisited lists the user's finished leads. Rows arrive from the backend, so rows()
 * waits for an exact item count before reading them.
 */
package com.lanmero.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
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

/** J27 leads, J28 finalize a lead, J29 finished leads. */
@RunWith(RobolectricTestRunner.class)
public class LeadsTest {

    /**
     * The QuickLoan lead's link carries campaign 9002 and subid LM1001, the same values that the
     * extras and preferences are checked against.
     */
    private static final String QUICKLOAN_LINK = "https://www.site.example/lead.aspx?camp=9002&subid=LM1001";

    @Before
    public void setUp() {
        TestSupport.startBackend();
        TestSupport.login(TestSupport.PAID_MOBILE, TestSupport.PAID_PASSWORD);
    }

    @Test
    public void leadsAreListedAndAnOpenLeadOpensItsFinalScreen() {
        // The listing holds three leads, and reading starts only once all three are in the
        // adapter.
        RecyclerView list = rows(Robolectric.buildActivity(ExtraTaskLeadsListing.class).setup().get(), 3);

        // The listing saves LM1001 as subid in the preferences, the value that also appears in the
        // link's subid parameter.
        assertEquals("LM1001", TestSupport.prefs().getString("subid", ""));
        View done = row(list, 0);
        // Row 0 is a finished lead: done mark shown, button hidden.
        assertEquals(View.VISIBLE, done.findViewById(R.id.cmpTask).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.btn_extratask).getVisibility());
        View open = row(list, 1);
        assertEquals("Register on QuickLoan", text(open, R.id.txt_title));
        assertEquals("60", text(open, R.id.txt_cred));

        // The open lead's button passes campid, title, amount, conversion and link to the final
        // screen.
        Intent next = openLead(list, 1);
        assertEquals(ExtraTaskLeadsFinal.class.getName(), next.getComponent().getClassName());
        assertEquals("9002", next.getStringExtra("campid"));
        assertEquals("Register on QuickLoan", next.getStringExtra("title"));
        assertEquals("60", next.getStringExtra("amount"));
        assertEquals("Registration with OTP", next.getStringExtra("conversion"));
        assertEquals(QUICKLOAN_LINK, next.getStringExtra("link"));
    }

    @Test
    public void startRecordsTheLeadOpensItsLinkAndTheLeadThenShowsAsDone() {
        Intent lead = openLead(rows(Robolectric.buildActivity(ExtraTaskLeadsListing.class).setup().get(), 3), 1);
        ExtraTaskLeadsFinal fin = Robolectric.buildActivity(ExtraTaskLeadsFinal.class, lead).setup().get();
        assertEquals("Register on QuickLoan", ((TextView) fin.findViewById(R.id.txt_intro)).getText().toString());
        // Start opens the link with ACTION_VIEW and then shows the back button.
        fin.findViewById(R.id.btn_startTask).performClick();

        Intent link = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(QUICKLOAN_LINK, link.getDataString());
        assertEquals(View.VISIBLE, fin.findViewById(R.id.btn_tsk_back).getVisibility());
        // A newly built listing loads again, and row 1 now shows as done, so Start recorded the
        // lead.
        RecyclerView again = rows(Robolectric.buildActivity(ExtraTaskLeadsListing.class).setup().get(), 3);
        assertEquals(View.VISIBLE, row(again, 1).findViewById(R.id.cmpTask).getVisibility());
        assertEquals(View.GONE, row(again, 1).findViewById(R.id.btn_extratask).getVisibility());
    }

    @Test
    public void finishedLeadsOfTheUserAreListed() {
        RecyclerView list = rows(Robolectric.buildActivity(ExtraTaskLeadsVisited.class).setup().get(), 1);

        View lead = row(list, 0);
        // The title row joins the lead's title and its credit on a second line.
        assertEquals("Install NewsDaily\nCredit: 25", text(lead, R.id.txt_title));
        assertTrue(text(lead, R.id.txt_about).startsWith("T-ID: 9001"));
        assertEquals("Install and open", text(lead, R.id.txt_instruction));
        assertEquals(View.VISIBLE, lead.findViewById(R.id.cmpTask).getVisibility());
    }

    /**
     * Clicks the row's lead button and returns the Intent it started.
     */
    private static Intent openLead(RecyclerView list, int row) {
        row(list, row).findViewById(R.id.btn_extratask).performClick();
        return TestSupport.nextStarted();
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView rows(Activity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.tasklist_view);
        // Waiting on both the child count and the item count keeps a test from reading a list
        // whose rows have not all arrived.
        TestSupport.waitFor(() -> list.getChildCount() > 0 && list.getAdapter().getItemCount() == count);
        return list;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
