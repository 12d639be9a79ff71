/*
 * Robolectric tests of the extra task flow against the backend: the sections screen, a section's
 * task list, the task detail screen and the demat form. The login SharedPreferences link these
 * screens: setUp writes tskid, and later screens write keys such as subsection, taskid, url and
 * tskno there, which the tests then assert on. openSection and submit walk the same path a user
 * takes, each building the next screen from the Intent that the last click started.
 * extraIncomeOnServer reads the server's extra income total back by letting MyDashboard refresh it
 * into the login.
 */
package com.lanmero.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmero.Adapter.extraTaskListAdapter;
import com.lanmero.R;
import com.lanmero.TestSupport;
import com.lanmero.response.extraTaskListModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** J23 high revenue tasks, J24 section tasks, J25 extra task detail, J26 demat task. */
@RunWith(RobolectricTestRunner.class)
public class ExtraTaskTest {

    /**
     * Preferences returned by the login; the activities write into the same store, so values they
     * save can be read here.
     */
    private SharedPreferences login;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        login = TestSupport.login(TestSupport.PAID_MOBILE, TestSupport.PAID_PASSWORD);
        // commit() writes synchronously, so tskid "2" is in place before any activity below is
        // built.
        login.edit().putString("tskid", "2").commit();
    }

    @Test
    public void sectionsShowTheirTotalsAndASectionOpensItsList() {
        ExtraTaskActivity sections = Robolectric.buildActivity(ExtraTaskActivity.class).setup().get();
        // The rows arrive after setup, so rows() waits until the list has at least one child.
        RecyclerView list = rows(sections);

        assertEquals("\u20b9295.00", text(sections, R.id.txt_totalamount));
        assertEquals("3", text(sections, R.id.txt_totaltasks));
        View demat = row(list, 0);
        assertEquals("Demat Accounts", text(demat, R.id.txt_t_title));
        assertEquals("2", text(demat, R.id.txt_t_count));
        assertEquals("\u20b9270.00", text(demat, R.id.txt_t_amount));
        assertEquals("1", text(row(list, 1), R.id.txt_t_count));

        // Visiting section 1 saves its id "2" as subsection and opens that section's list.
        row(list, 1).findViewById(R.id.btn_visittask).performClick();
        assertEquals(ExtraTaskListActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertEquals("2", login.getString("subsection", ""));
    }

    @Test
    public void sectionListsItsTasksStoresItsDataAndOpensTheirScreens() {
        ExtraTaskListActivity section = openSection(1);
        RecyclerView list = rows(section);

        assertEquals("\u20b925.00", text(section, R.id.txt_totalamount));
        assertEquals("1", text(section, R.id.txt_totaltasks));
        // Opening the list saves the section's task data (taskid, demourl, url, instructions_e) in
        // the login, and the detail screen later loads this demourl.
        assertEquals("RSG1001K", login.getString("taskid", ""));
        assertEquals("https://tasks.example/pages/demo_extra.html", login.getString("demourl", ""));
        assertEquals("https://www.site.example/signup.aspx", login.getString("url", ""));
        assertEquals("Sign up in the partner app from the link, using your own mobile number.", login.getString("instructions_e", ""));
        // Row 1 is a finished task: the completed mark shows and the go button is hidden.
        View done = row(list, 1);
        assertEquals(View.VISIBLE, done.findViewById(R.id.cmpTask).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.btnGoTask).getVisibility());

        Button submit = row(list, 0).findViewById(R.id.btnGoTask);
        assertEquals("Submit", submit.getText().toString());
        // Submit saves tskno, title and taskno in the login before the detail screen is read.
        submit.performClick();
        assertEquals(ExtraTaskDetailActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertEquals("14", login.getString("tskno", ""));
        assertEquals("Sign up on ShopKart", login.getString("title", ""));
        assertEquals("511", login.getString("taskno", ""));
        // The daily task button leads to the GIO_2_Instructions screen.
        section.findViewById(R.id.dailytaskBtn).performClick();
        assertEquals(GIO_2_Instructions.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void recycledRowTakesTheStateOfItsNewTask() {
        // The adapter is built directly with three models that differ in their fourth value ("2",
        // "1", "0"), so one holder can be bound to each in turn.
        RecyclerView.Adapter adapter = new extraTaskListAdapter(Arrays.asList(
                new extraTaskListModel("1", "14", "Done", "2", "25.00", "510"),
                new extraTaskListModel("2", "14", "Open", "1", "25.00", "511"),
                new extraTaskListModel("3", "14", "Later", "0", "25.00", "512")),
                RuntimeEnvironment.getApplication());
        // A plain FrameLayout is enough as the parent to inflate a row with view type 0.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // Binding position 0 first means the bind for position 1 must reset whatever state
        // position 0 left on the holder's views.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.btnGoTask).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.cmpTask).getVisibility());

        // Position 2 shows its button as "Locked", and clicking it starts nothing: the application
        // records no started activity.
        adapter.onBindViewHolder(holder, 2);
        assertEquals("Locked", text(holder.itemView, R.id.btnGoTask));
        holder.itemView.findViewById(R.id.btnGoTask).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void detailLoadsTheDemoOpensTheTaskAndCompleteReturnsToGio1() {
        // The Intent that Submit started is used to build the detail screen, as the app itself
        // would.
        Intent open = submit(openSection(1), 0);
        ExtraTaskDetailActivity detail = Robolectric.buildActivity(ExtraTaskDetailActivity.class, open).setup().get();

        assertEquals("Out of Application", text(detail, R.id.taskoriginval));
        assertEquals("Sign up on ShopKart", text(detail, R.id.titleval));
        // The WebView loads the demo URL that the list saved in the login.
        assertEquals("https://tasks.example/pages/demo_extra.html",
                shadowOf((android.webkit.WebView) detail.findViewById(R.id.promo_WebView)).getLastLoadedUrl());
        // The free task button opens the saved task URL with ACTION_VIEW, and the complete button
        // then leads to GIO_1_initiate.
        detail.findViewById(R.id.btnFreeTask).performClick();
        Intent outside = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://www.site.example/signup.aspx", outside.getDataString());
        detail.findViewById(R.id.btnCompleteTask).performClick();
        assertEquals(GIO_1_initiate.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void filledDematFormCompletesTheTaskAndCreditsExtraIncome() {
        // Section 0 is the demat section; its demat screen is built with no Intent, so the task
        // chosen here reaches it only through what Submit saved in the login.
        submit(openSection(0), 0);
        GIOExtraTaskDemat demat = Robolectric.buildActivity(GIOExtraTaskDemat.class).setup().get();
        fill(demat, "Ravi Kumar", "9876500001", "ABCPK1234F", "ZT-77123");
        demat.findViewById(R.id.btn_adddemat).performClick();

        // The result dialog appears only after the server answers, so the test waits for a
        // SweetAlertDialog before it reads its title.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("Congratulations, Task Completed.",
                text(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.title_text)));
        assertEquals("190.00", extraIncomeOnServer());
    }

    @Test
    public void emptyDematFieldIsNamedAndNothingIsSent() {
        submit(openSection(0), 0);
        GIOExtraTaskDemat demat = Robolectric.buildActivity(GIOExtraTaskDemat.class).setup().get();
        fill(demat, "Ravi Kumar", "9876500001", "", "ZT-77123");
        demat.findViewById(R.id.btn_adddemat).performClick();

        // A blank PAN field is named in a toast, and the unchanged 40.00 total shows that no
        // request was sent.
        assertEquals("Enter PAN Number", ShadowToast.getTextOfLatestToast());
        assertEquals("40.00", extraIncomeOnServer());
    }

    /** ExtraTaskActivity, then the button of the section at the given row, as a user goes. */
    private ExtraTaskListActivity openSection(int row) {
        // The sections screen is built, and clicking the section's visit button records the Intent
        // used to build the list.
        ExtraTaskActivity sections = Robolectric.buildActivity(ExtraTaskActivity.class).setup().get();
        row(rows(sections), row).findViewById(R.id.btn_visittask).performClick();
        return Robolectric.buildActivity(ExtraTaskListActivity.class, TestSupport.nextStarted()).setup().get();
    }

    /**
     * Clicks the row's go button and returns the Intent it started, so the caller can build the
     * next screen from it.
     */
    private static Intent submit(ExtraTaskListActivity section, int row) {
        row(rows(section), row).findViewById(R.id.btnGoTask).performClick();
        return TestSupport.nextStarted();
    }

    /** The extra income that walletupdate reports, as MyDashboard refreshes it into the login. */
    private String extraIncomeOnServer() {
        // The key is removed first, so the wait below passes only once MyDashboard has written a
        // new value and not on an old one.
        login.edit().remove("extrataskincome").commit();
        // The dashboard is built only for its refresh of the login; the activity itself is not
        // kept.
        Robolectric.buildActivity(MyDashboard.class).setup();
        TestSupport.waitFor(() -> login.contains("extrataskincome"));
        return login.getString("extrataskincome", "");
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, and
        // reading itemView would then throw, so callers first wait through rows().
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView rows(android.app.Activity activity) {
        RecyclerView list = activity.findViewById(R.id.tasklist_view);
        // Waits for the first bound row, since the list's data comes from the backend after the
        // screen is built.
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    private static void fill(GIOExtraTaskDemat demat, String name, String mobile, String pan, String client) {
        ((EditText) demat.findViewById(R.id.txt_beni_name)).setText(name);
        ((EditText) demat.findViewById(R.id.txt_beni_mobno)).setText(mobile);
        ((EditText) demat.findViewById(R.id.txt_panno)).setText(pan);
        ((EditText) demat.findViewById(R.id.txt_clientID)).setText(client);
    }

    /**
     * These text overloads find a TextView from an activity or a parent view and return its text
     * as a String.
     */
    private static String text(android.app.Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
