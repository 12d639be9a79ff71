/*
 * Drives each task screen the way a user does. setUp logs the free user in through the local
 * backend and stores tskid "0". open records a list row through TaskFlowTest.viewTask and builds
 * that row's task activity. Each test then reads the puzzle off the screen, answers it and
 * submits. completes checks the success dialog, confirms it, expects GIO_5_CompleteProcess to
 * start, and asks the backend's walletupdate endpoint for today's free-task count. Because sumOf,
 * letterCount and choose derive the answer from the views shown, the tests hold whatever numbers
 * or words a screen draws.
 */
package com.lanmero.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmero.R;
import com.lanmero.TestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

/** J14-J21 do a task (the Task_Sum tests are the "done when" of issues 7 and 13). */
@RunWith(RobolectricTestRunner.class)
public class TaskScreensTest {

    /**
     * OPTIONS and RADIOS are parallel: the label at OPTIONS[i] belongs to the radio button at
     * RADIOS[i], and choose relies on that pairing.
     */
    private static final int[] OPTIONS = {R.id.op1, R.id.op2, R.id.op3, R.id.op4};
    private static final int[] RADIOS = {R.id.rd1, R.id.rd2, R.id.rd3, R.id.rd4};

    @Before
    public void setUp() {
        // The backend must run before login, because login posts to it and waits until sno is
        // stored.
        TestSupport.startBackend();
        // tskid is written into the same gio24Login preferences the screens read; the quote test
        // that removes it shows Task_Quote cannot stay open without it.
        TestSupport.login(TestSupport.FREE_MOBILE, TestSupport.FREE_PASSWORD).edit().putString("tskid", "0").apply();
    }

    @Test
    public void sumDoneFromTheListShowsDoneInTheListAndOnMyDashboardWithItsPriceCredited() throws Exception {
        Task_Sum sum = open(0, Task_Sum.class);
        // The answer is computed from the operands on screen, so it stays right for any pair the
        // screen draws.
        type(sum, R.id.edt_sum, String.valueOf(sumOf(sum)));
        sum.findViewById(R.id.Sum_Btn).performClick();
        completes();

        // A list built fresh after the completion must mark row 0 as done: the done marker shows
        // and the go button is hidden.
        GIO_3_TaskListing list = Robolectric.buildActivity(GIO_3_TaskListing.class).setup().get();
        View row = TestSupport.row(list.findViewById(R.id.tasklist_view), 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.cmpTask).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.btnGoTask).getVisibility());
        MyDashboard dash = Robolectric.buildActivity(MyDashboard.class).setup().get();
        // The pending count is awaited first because the dashboard fills its figures after a
        // background call; the other figures are read once it has arrived.
        TestSupport.waitFor(() -> text(dash, R.id.free_pending_task).equals("7"));
        assertEquals("1", text(dash, R.id.free_completed_task));
        assertEquals("0.25", text(dash, R.id.lifetime_shopmoney));
        // smoney is read from the login preferences, so the credited amount must be stored on the
        // device as well as shown.
        assertEquals("6.50", TestSupport.prefs().getString("smoney", ""));
    }

    @Test
    public void sumStillCompletesAfterHighRevenueTasksAreLeftWithoutASection() throws Exception {
        // Opens the high revenue section list, waits for its first row, backs out without
        // choosing, then goes to the free tasks instead.
        GIO_1_initiate gio1 = Robolectric.buildActivity(GIO_1_initiate.class).setup().get();
        gio1.findViewById(R.id.btnExtraTask).performClick();
        ExtraTaskActivity sections = Robolectric.buildActivity(ExtraTaskActivity.class, TestSupport.nextStarted()).setup().get();
        TestSupport.row(sections.findViewById(R.id.tasklist_view), 0);
        sections.onBackPressed();
        gio1.findViewById(R.id.btnFreeTask).performClick();
        // Dropping the intents those clicks queued lets completes' nextStarted see only the GIO_5
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        Task_Sum sum = open(0, Task_Sum.class);
        type(sum, R.id.edt_sum, String.valueOf(sumOf(sum)));
        sum.findViewById(R.id.Sum_Btn).performClick();
        completes();
    }

    @Test
    public void quizRightOptionCompletesIt() throws Exception {
        Task_Quiz quiz = open(1, Task_Quiz.class);
        // choose finds the radio whose label reads Mars, so the order of the options does not
        // matter.
        choose(quiz, "Mars");
        completes();
    }

    @Test
    public void letterRightCountCompletesIt() throws Exception {
        Task_Letter letter = open(2, Task_Letter.class);
        choose(letter, String.valueOf(letterCount(letter)));
        completes();
    }

    @Test
    public void gridRightPictureCompletesIt() throws Exception {
        Task_Grid grid = open(3, Task_Grid.class);
        // The test waits until the hint names the green triangle, then taps img3 as the matching
        // tile.
        TestSupport.waitFor(() -> text(grid, R.id.txt_mainHint).contains("green triangle"));
        grid.findViewById(R.id.img3).performClick();
        completes();
    }

    @Test
    public void bulbSubmitAfterTheWaitCompletesIt() throws Exception {
        Task_bulb bulb = open(4, Task_bulb.class);
        // A non-empty hint shows the data has loaded. idleFor then advances the main looper clock
        // by five seconds so the timed reveal of Bulb_Btn can run.
        TestSupport.waitFor(() -> text(bulb, R.id.txt_mainHint).length() > 0);
        bulb.findViewById(R.id.bulb).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestSupport.waitVisible(bulb.findViewById(R.id.Bulb_Btn));
        bulb.findViewById(R.id.Bulb_Btn).performClick();
        completes();
    }

    @Test
    public void bulbTappedBeforeItsDataHasLoadedStaysOnTheScreen() {
        TaskFlowTest.viewTask(4);
        // With a paused executor, AsyncTask work is queued but never run. A tap plus the same five
        // seconds must then leave Bulb_Btn hidden.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService()); // the data never arrives
        Task_bulb bulb = Robolectric.buildActivity(Task_bulb.class).setup().get();
        bulb.findViewById(R.id.bulb).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, bulb.findViewById(R.id.Bulb_Btn).getVisibility());
    }

    @Test
    public void spellingTypedCodeCompletesIt() throws Exception {
        Task_spelling spelling = open(5, Task_spelling.class);
        // The code to type is copied from the hint text itself.
        type(spelling, R.id.txt_verifyanswer, text(spelling, R.id.txt_mainHint));
        spelling.findViewById(R.id.Sum_Btn).performClick();
        completes();
    }

    @Test
    public void webViewNextAfterTheCountdownCompletesIt() throws Exception {
        Task_WebView web = open(6, Task_WebView.class);
        // Waits until the WebView has been asked to load a URL. Next must still be hidden at that
        // point and appears only after the looper is advanced ten seconds.
        TestSupport.waitFor(() -> shadowOf((WebView) web.findViewById(R.id.promo_WebView)).getLastLoadedUrl() != null);
        assertEquals(View.GONE, web.findViewById(R.id.promo_next_Btn).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestSupport.waitVisible(web.findViewById(R.id.promo_next_Btn));
        web.findViewById(R.id.promo_next_Btn).performClick();
        completes();
    }

    @Test
    public void quoteSubmitAfterTheShareCompletesIt() throws Exception {
        Task_Quote quote = open(7, Task_Quote.class);
        quote.findViewById(R.id.share_button).performClick();
        // Sharing has to fire a chooser before submit succeeds; the wrong-answer test shows that
        // submit without a share gives "Pending !".
        assertEquals(Intent.ACTION_CHOOSER, TestSupport.nextStarted().getAction());
        quote.findViewById(R.id.quoteBtn).performClick();
        completes();
    }

    @Test
    public void quoteImageWithCapitalsInItsAddressLoadsInItsOwnShape() throws Exception {
        Path images = Paths.get("stubs/backend/images");
        // Files.copy fails if the target already exists, so the finally block below deletes the
        // mixed-case copy to let later runs start clean.
        Path capitals = Files.copy(images.resolve("quote_1.png"), images.resolve("Quote_Of_The_Day.png"));
        try {
            TestSupport.prefs().edit().putString("quoteimg", "https://api.example/images/Quote_Of_The_Day.png").apply();
            ImageView image = open(7, Task_Quote.class).findViewById(R.id.quote_image);
            TestSupport.waitFor(() -> image.getDrawable() != null);
            Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
            // Equal width and height show the bitmap was drawn without being cropped or stretched.
            assertEquals(shown.getHeight(), shown.getWidth()); // quote_1.png is square
        } finally {
            Files.delete(capitals);
        }
    }

    @Test
    public void quoteWithoutAChosenTaskKindGoesBackToTheTaskStatus() {
        TestSupport.prefs().edit().remove("tskid").apply();
        // Only create runs, because the screen finishes inside it and starts GIO_1_initiate.
        Task_Quote quote = Robolectric.buildActivity(Task_Quote.class).create().get();
        assertTrue(quote.isFinishing());
        assertEquals(GIO_1_initiate.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void wrongAnswersShowTheErrorDialogAndCompleteNothing() throws Exception {
        Task_Sum sum = open(0, Task_Sum.class);
        // Sum + 1 is always wrong. Appending X breaks the spelling code, and a letter count + 1 is
        // wrong too.
        type(sum, R.id.edt_sum, String.valueOf(sumOf(sum) + 1));
        sum.findViewById(R.id.Sum_Btn).performClick();
        assertEquals("Oops !", TestSupport.sweetTitle());
        choose(open(1, Task_Quiz.class), "Venus");
        assertEquals("Error !", TestSupport.sweetTitle());
        Task_Letter letter = open(2, Task_Letter.class);
        choose(letter, String.valueOf(letterCount(letter) + 1));
        assertEquals("Error !", TestSupport.sweetTitle());
        Task_Grid grid = open(3, Task_Grid.class);
        TestSupport.waitFor(() -> text(grid, R.id.txt_mainHint).length() > 0);
        // img1 is taken as a wrong tile for the same hint.
        grid.findViewById(R.id.img1).performClick();
        assertEquals("Error !", TestSupport.sweetTitle());
        Task_spelling spelling = open(5, Task_spelling.class);
        type(spelling, R.id.txt_verifyanswer, text(spelling, R.id.txt_mainHint) + "X");
        spelling.findViewById(R.id.Sum_Btn).performClick();
        assertEquals("Oops !", TestSupport.sweetTitle());
        // Submitting the quote without sharing first gives "Pending !" rather than an error.
        open(7, Task_Quote.class).findViewById(R.id.quoteBtn).performClick();
        assertEquals("Pending !", TestSupport.sweetTitle());

        // A null here means none of the screens above started anything, so no success path ran.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The backend still counts zero completions for today.
        assertEquals("0", walletupdate().getString("today_freetaskcompleted"));
    }

    /** Opens the list's row as a user would (View Task stores its number), then the row's task screen. */
    private static <T extends Activity> T open(int row, Class<T> screen) {
        // The row number has to be stored before the screen is built, because the screen reads it.
        TaskFlowTest.viewTask(row);
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The success dialog leads to GIO_5, and walletupdate counts one free task done today. */
    private static void completes() throws Exception {
        assertTrue(TestSupport.sweetTitle().startsWith("Congratulations"));
        TestSupport.sweetConfirm();
        assertEquals(GIO_5_CompleteProcess.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        // The count comes from the backend, which confirms the completion reached the server and
        // not only the UI.
        assertEquals("1", walletupdate().getString("today_freetaskcompleted"));
    }

    private static JSONObject walletupdate() throws Exception {
        // The logged-in sno selects the user. The backend picks the endpoint by the path's last
        // segment and answers in JSON.
        URL url = new URL("https://backend.example/RemoteCommandRSGIO.asmx/walletupdate?usersno=" + TestSupport.prefs().getString("sno", ""));
        try (InputStream in = url.openStream()) {
            // The whole body is read before parsing; try-with-resources closes the stream even if
            // the JSON is malformed.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static int sumOf(Task_Sum sum) {
        int n1 = Integer.parseInt(text(sum, R.id.no1));
        int n2 = Integer.parseInt(text(sum, R.id.no2));
        // Any operator other than "+" is treated as subtraction; for example, 7 and 3 with "-"
        // give 4.
        return text(sum, R.id.txt_operation).equals("+") ? n1 + n2 : n1 - n2;
    }

    /** Counts the asked letter in the asked word of "How many times does the letter X appear in WORD?". */
    private static int letterCount(Activity letter) {
        TestSupport.waitFor(() -> text(letter, R.id.practice_ques).length() > 0);
        // For "How many times does the letter a appear in banana?", dropping "?" and splitting on
        // spaces gives words[6] = "a" and a last word of "banana". Removing every "a" leaves
        // "bnn", so 6 − 3 = 3. Index 6 depends on the exact wording.
        String[] words = text(letter, R.id.practice_ques).replace("?", "").split(" ");
        String asked = words[6];
        String word = words[words.length - 1];
        return word.length() - word.replace(asked, "").length();
    }

    /** Waits for the options and checks the one showing the text, then submits. */
    private static void choose(Activity screen, String option) {
        // Only op1 is awaited, so all four labels are expected to fill together.
        TestSupport.waitFor(() -> text(screen, R.id.op1).length() > 0);
        for (int i = 0; i < 4; i++) {
            // If no label matches, no radio is clicked, yet submit is still pressed.
            if (text(screen, OPTIONS[i]).equals(option)) screen.findViewById(RADIOS[i]).performClick();
        }
        screen.findViewById(R.id.PQ_Btn).performClick();
    }

    private static void type(Activity screen, int field, String value) {
        ((EditText) screen.findViewById(field)).setText(value);
    }

    private static String text(Activity activity, int id) {
        // The id must belong to a TextView or a subclass of it, or the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
