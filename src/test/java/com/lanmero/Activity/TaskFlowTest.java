/*
 * Follows a task from the list through the instructions and details screens to the completion
 * screen. The screens pass data mainly through the preferences: tests seed 'tskid' and 'tskno'
 * after login, viewTask() opens the list and taps a row, and later screens are built from the
 * intents each click started. The completion screen is also built from deep-link URIs, to check
 * which dialog a link path chooses and where its next button leads.
 */
package com.lanmero.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmero.R;
import com.lanmero.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J11 open a task, J12 instructions, J13 task details, J22 task done (GIO_5_CompleteProcess). */
@RunWith(RobolectricTestRunner.class)
public class TaskFlowTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    /** Opens GIO_3_TaskListing for the stored tskid, taps View Task on the row and returns the started intent. */
    static Intent viewTask(int position) {
        // The list reads tskid from the preferences, so callers must log in and set it first.
        GIO_3_TaskListing list = Robolectric.buildActivity(GIO_3_TaskListing.class).setup().get();
        TestSupport.row(list.findViewById(R.id.tasklist_view), position).findViewById(R.id.btnGoTask).performClick();
        return TestSupport.nextStarted();
    }

    @Test
    public void viewTaskStoresTheTaskAndLeadsThroughInstructionsToDetails() {
        // The leftover tskno '14' must not stop a normal task from storing its own numbers, as the
        // asserts on tasksno and taskno show.
        TestSupport.login(TestSupport.FREE_MOBILE, TestSupport.FREE_PASSWORD).edit()
                .putString("tskid", "0").putString("tskno", "14").apply(); // left by an extra task
        // Position 1 is the second row, which should store task number 2.
        Intent toInstructions = viewTask(1);
        assertEquals(GIO_2_Instructions.class.getName(), toInstructions.getComponent().getClassName());
        SharedPreferences p = TestSupport.prefs();
        assertEquals("2", p.getString("tasksno", ""));
        assertEquals("2", p.getString("taskno", ""));
        assertEquals("Answer the quiz", p.getString("title", ""));
        assertEquals("https://tasks.example/pages/demo_free.html", p.getString("demourl", ""));

        GIO_2_Instructions instructions = Robolectric.buildActivity(GIO_2_Instructions.class, toInstructions).setup().get();
        assertTrue(text(instructions, R.id.txt_instruction_e).startsWith("Free tasks: open each task"));
        instructions.findViewById(R.id.btnContinueActiveTask).performClick();
        // Continue leads here to GIO_4_TaskDetails; compare the tskno '14' case below, where the
        // screen is built with no intent.
        Intent toDetails = shadowOf(instructions).getNextStartedActivity();
        assertEquals(GIO_4_TaskDetails.class.getName(), toDetails.getComponent().getClassName());

        GIO_4_TaskDetails details = Robolectric.buildActivity(GIO_4_TaskDetails.class, toDetails).setup().get();
        assertEquals("2", text(details, R.id.taskno));
        assertEquals("ShopKart Deals", text(details, R.id.txt_websitename));
        // The details WebView loads the demourl saved by the list tap.
        assertEquals(p.getString("demourl", ""), shadowOf((WebView) details.findViewById(R.id.promo_WebView)).getLastLoadedUrl());
        ImageView logo = details.findViewById(R.id.img_logo);
        ImageView screenshot = details.findViewById(R.id.img_screenshot);
        // The images fill in after setup, so the test polls until both drawables are set.
        TestSupport.waitFor(() -> logo.getDrawable() != null && screenshot.getDrawable() != null);
        details.findViewById(R.id.btn_copyText).performClick();
        ClipboardManager clipboard = details.getSystemService(ClipboardManager.class);
        // The copy button puts the website name on the system clipboard and shows a confirmation
        // text.
        assertEquals("ShopKart Deals", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text Copied", text(details, R.id.txt_msgforcopy));
    }

    @Test
    public void continueOpensTheExtraTaskDetailForExtraTask14() {
        // Only tskno is changed and the activity is built with no intent, so the branch comes from
        // the stored value.
        TestSupport.login(TestSupport.PAID_MOBILE, TestSupport.PAID_PASSWORD).edit().putString("tskno", "14").apply();
        GIO_2_Instructions instructions = Robolectric.buildActivity(GIO_2_Instructions.class).setup().get();
        instructions.findViewById(R.id.btnContinueActiveTask).performClick();
        assertEquals(ExtraTaskDetailActivity.class.getName(), shadowOf(instructions).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linkChoosesRetryOrSuccessDialogAndNextOpensGio1() {
        TestSupport.login(TestSupport.FREE_MOBILE, TestSupport.FREE_PASSWORD);
        // The link's path picks the dialog: retrytask gives a failure title and taskdone a success
        // title, each read right after its screen is built.
        complete("https://tasks.example/app/retrytask?tskno=1");
        assertEquals("Task failed", TestSupport.sweetTitle());
        GIO_5_CompleteProcess done = complete("https://tasks.example/app/taskdone?tskno=1");
        assertEquals("Task Completed Successfully.", TestSupport.sweetTitle());

        done.findViewById(R.id.btn_next).performClick();
        assertEquals(GIO_1_initiate.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        // The completion screen closes itself after starting the next one.
        assertTrue(done.isFinishing());
    }

    @Test
    public void nextAfterTask12OpensMainActivity() {
        // With the paid login and tskid '1', viewTask(3) taps the fourth row; then Next leads to
        // MainActivity rather than GIO_1_initiate as in the free-task test above.
        TestSupport.login(TestSupport.PAID_MOBILE, TestSupport.PAID_PASSWORD).edit().putString("tskid", "1").apply();
        viewTask(3);
        // Built with no intent, so the screen works only from what viewTask left in the
        // preferences.
        GIO_5_CompleteProcess done = Robolectric.buildActivity(GIO_5_CompleteProcess.class).setup().get();
        done.findViewById(R.id.btn_next).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        assertTrue(done.isFinishing());
    }

    /**
     * Builds the completion screen from a deep-link URI set as the intent's data.
     */
    private static GIO_5_CompleteProcess complete(String link) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GIO_5_CompleteProcess.class).setData(Uri.parse(link));
        return Robolectric.buildActivity(GIO_5_CompleteProcess.class, intent).setup().get();
    }

    /**
     * Reads a TextView's text as a String.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
