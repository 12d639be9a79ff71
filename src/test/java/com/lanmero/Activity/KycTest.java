/*
 * Robolectric tests of KYCDetails against the backend: showing a user's KYC record and its status,
 * saving a picked image with the typed fields, sending the stored image to ML Kit through Check,
 * and the path taken when the three KYC endpoints fail. Three accounts give the three states: the
 * free user has no record, the paid user is approved and REJECTED_MOBILE is rejected. The record
 * arrives after the screen is built, so most tests wait for the status text or the image before
 * they assert. An image is picked by clicking upload and handing the chooser's result back through
 * the activity's shadow.
 */
package com.lanmero.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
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
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import backend.BackendServer;

/** J36 KYC status, J37 KYC save, J38 KYC check. */
@RunWith(RobolectricTestRunner.class)
public class KycTest {

    /**
     * Login of the account whose KYC record is rejected.
     */
    private static final String REJECTED_MOBILE = "9876500003", REJECTED_PASSWORD = "amit123";

    @Before
    public void setUp() {
        // No login happens here; each test logs in the account whose KYC state it needs.
        TestSupport.startBackend();
    }

    @Test
    public void userWithoutARecordSeesNotFilled() {
        TestSupport.login(TestSupport.FREE_MOBILE, TestSupport.FREE_PASSWORD);
        KYCDetails kyc = open(null);

        // Waiting for "Not Filled" ensures the server's answer has been applied before the name
        // and date of birth are read.
        TestSupport.waitFor(() -> text(kyc, R.id.txt_status).equals("Not Filled"));
        assertEquals("Sunita Sharma", text(kyc, R.id.txt_name));
        assertEquals("02/11/1995", text(kyc, R.id.txt_DOB));
        assertEquals(View.VISIBLE, kyc.findViewById(R.id.btn_uploadImg).getVisibility());
    }

    @Test
    public void approvedAndRejectedRecordsShowTheirState() {
        TestSupport.login(TestSupport.PAID_MOBILE, TestSupport.PAID_PASSWORD);
        KYCDetails approved = open(null);
        TestSupport.waitFor(() -> text(approved, R.id.txt_status).equals("Approve"));
        assertEquals("ABCPK1234F", text(approved, R.id.txt_panno));
        // An approved record hides the check button.
        assertEquals(View.GONE, approved.findViewById(R.id.btn_checkRecord).getVisibility());

        // Logging in again as the rejected account switches the account whose record the next
        // screen loads.
        TestSupport.login(REJECTED_MOBILE, REJECTED_PASSWORD);
        KYCDetails rejected = open(null);
        TestSupport.waitFor(() -> text(rejected, R.id.txt_status).equals("Reject"));
        // A rejected record shows its remark, and the remark view is visible.
        assertEquals("PAN image is not clear, upload it again", text(rejected, R.id.txt_remark));
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.txt_remark).getVisibility());
    }

    @Test
    public void pickedImageAndFieldsAreSavedAndShownPending() throws IOException {
        TestSupport.login(TestSupport.FREE_MOBILE, TestSupport.FREE_PASSWORD);
        KYCDetails kyc = open(null);
        TestSupport.waitFor(() -> text(kyc, R.id.txt_status).equals("Not Filled"));
        pickImage(kyc);
        ((TextView) kyc.findViewById(R.id.txt_panno)).setText("bqrps4321k");
        ((TextView) kyc.findViewById(R.id.txt_banme)).setText("Canara Bank");
        ((TextView) kyc.findViewById(R.id.txt_accno)).setText("110023456789");
        ((TextView) kyc.findViewById(R.id.txt_ifsc)).setText("CNRB0004321");
        kyc.findViewById(R.id.btn_SaveRecord).performClick();

        // Save starts an Intent, and the test builds the reopened screen from it.
        Intent reopen = TestSupport.nextStarted();
        assertEquals("Profile Updated", ShadowToast.getTextOfLatestToast());
        KYCDetails saved = open(reopen);
        TestSupport.waitFor(() -> text(saved, R.id.txt_status).equals("Pending"));
        // The saved record comes back upper-cased: "bqrps4321k" becomes "BQRPS4321K" and "Canara
        // Bank" becomes "CANARA BANK".
        assertEquals("BQRPS4321K", text(saved, R.id.txt_panno));
        assertEquals("CANARA BANK", text(saved, R.id.txt_banme));
        ImageView image = saved.findViewById(R.id.userprofile);
        // The stored image is loaded on its own, after the status, so the test waits for a
        // drawable.
        TestSupport.waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void checkHandsTheStoredImageToMlKitAndEndsInImageNotProcessed() throws Exception {
        // ML Kit needs the init provider from the manifest, which has to be created before Check
        // runs.
        startProviders();
        TestSupport.login(REJECTED_MOBILE, REJECTED_PASSWORD);
        KYCDetails kyc = open(null);
        ImageView image = kyc.findViewById(R.id.userprofile);
        // The stored PAN image (24x24) is under ML Kit's 32-pixel minimum, so ML Kit turns it down
        // without its native library, which cannot run here.
        TestSupport.waitFor(() -> image.getDrawable() != null);
        // Check may only be clicked once the stored image is shown, since it hands that image to
        // ML Kit.
        kyc.findViewById(R.id.btn_checkRecord).performClick();

        assertEquals(0, ShadowToast.shownToastCount()); // the answer comes from ML Kit's task, later
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Image Not Processed", ShadowToast.getTextOfLatestToast());
        // Once the answer arrives, the progress dialog shown during the check has been dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void httpErrorsOnLoadSaveAndCheckAnswersTakeTheNoResponsePath() throws Exception {
        TestSupport.login(REJECTED_MOBILE, REJECTED_PASSWORD);
        KYCDetails kyc = open(null);
        TestSupport.waitFor(() -> text(kyc, R.id.txt_status).equals("Reject"));
        // The stand-in answers these three with HTTP 500 (its more specific contexts win) until the test ends.
        Field field = BackendServer.class.getDeclaredField("server");
        field.setAccessible(true);
        HttpServer server = (HttpServer) field.get(null);
        String[] endpoints = {"/api_LA.asmx/setBankRecords", "/api_LA.asmx/processBankRecords", "/api_LA.asmx/getBankRecords"};
        for (String endpoint : endpoints) {
            server.createContext(endpoint, exchange -> {
                // A length of -1 sends the 500 status with no response body.
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            });
        }
        // The finally block removes the contexts so later requests get normal answers again, even
        // if an assertion fails.
        try {
            // Save fails with HTTP 500 and shows the no-response toast.
            kyc.findViewById(R.id.btn_SaveRecord).performClick();
            TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 1);
            assertEquals("Slow Internet Issue : No Response", ShadowToast.getTextOfLatestToast());
            // Calling the response handler directly skips ML Kit; the failing process call then
            // restarts KYCDetails and shows the toast again.
            kyc.getuploadimageResponse("3", "2", "1", "PAN Mis-Match"); // what Check sends once ML Kit has read the image
            assertEquals(KYCDetails.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
            assertEquals("Slow Internet Issue : No Response", ShadowToast.getTextOfLatestToast());
            // A failing load sends the user to PayDashboard; three toasts in all means one for
            // each failing endpoint.
            open(null);
            assertEquals(PayDashboard.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
            assertEquals(3, ShadowToast.shownToastCount());
        } finally {
            for (String endpoint : endpoints) server.removeContext(endpoint);
        }
    }

    /** Android creates the manifest's content providers (ML Kit's init provider) at process start; Robolectric's runner does not. */
    @SuppressWarnings("unchecked")
    private static void startProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // GET_PROVIDERS fills providers with each provider from the manifest, and each is built by
        // class name and created with its own ProviderInfo.
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name)).create(info);
        }
    }

    private static KYCDetails open(Intent intent) {
        // A null Intent builds the screen as a plain launch with no extras.
        return Robolectric.buildActivity(KYCDetails.class, intent).setup().get();
    }

    /** Delivers the image chooser's result: a small PNG in the cache dir. */
    private static void pickImage(KYCDetails kyc) throws IOException {
        // The chooser's Intent is passed back to receiveResult, so the result reaches the request
        // that started it.
        kyc.findViewById(R.id.btn_uploadImg).performClick();
        Intent chooser = shadowOf(kyc).getNextStartedActivity();
        File png = new File(kyc.getCacheDir(), "pan.png");
        // A 40x25 PNG is written to the cache directory, and its file URI is returned as the
        // picked data.
        BufferedImage pixels = new BufferedImage(40, 25, BufferedImage.TYPE_INT_RGB);
        pixels.setRGB(5, 5, 0xff8800);
        ImageIO.write(pixels, "png", png);
        shadowOf(kyc).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The chosen image is shown as soon as the result is delivered, with no wait.
        assertNotNull(((ImageView) kyc.findViewById(R.id.userprofile)).getDrawable());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pickedPhotoIsScaledTo500AndAPickedNonImageIsIgnored() throws IOException {
        TestSupport.login(TestSupport.FREE_MOBILE, TestSupport.FREE_PASSWORD);
        KYCDetails kyc = open(null);
        TestSupport.waitFor(() -> text(kyc, R.id.txt_status).equals("Not Filled"));
        File photo = new File(kyc.getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(1000, 800, BufferedImage.TYPE_INT_RGB), "png", photo);
        File notes = new File(kyc.getCacheDir(), "notes.txt");
        Files.writeString(notes.toPath(), "not an image");
        ImageView image = kyc.findViewById(R.id.userprofile);

        kyc.findViewById(R.id.btn_uploadImg).performClick();
        // A 1000x800 photo is picked first.
        shadowOf(kyc).receiveResult(shadowOf(kyc).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The shown bitmap is 500x500, so the picked 1000x800 image is scaled to a 500 square and
        // its 5:4 ratio is not kept.
        assertEquals(500, shown.getWidth());
        assertEquals(500, shown.getHeight());

        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: bytes that are no image decode to null
        kyc.findViewById(R.id.btn_uploadImg).performClick();
        shadowOf(kyc).receiveResult(shadowOf(kyc).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        // The non-image replaces the earlier photo with a drawable that holds no bitmap, rather
        // than leaving the photo shown.
        assertNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }
}
