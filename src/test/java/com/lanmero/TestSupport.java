package com.lanmero;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmero.Activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import cn.pedant.SweetAlert.SweetAlertDialog;

/** The host's part for the tests: backend stand-in, login and waiting on the main looper. */
public final class TestSupport {

    /** Seed users of stubs/backend/seed.json. */
    public static final String PAID_MOBILE = "9876500001", PAID_PASSWORD = "paid123";
    public static final String FREE_MOBILE = "9876500002", FREE_PASSWORD = "free123";

    private TestSupport() {
    }

    /**
     * Starts the backend stand-in with its seed state. Retrofit picks its Android platform (callbacks
     * on the main thread) only when it sees Dalvik while retrofit2.Platform initialises.
     */
    public static void startBackend() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        BackendServer.start();
        BackendServer.reset();
    }

    /** Logs in through MainActivity, as a user would, and returns the stored login. */
    public static SharedPreferences login(String mobile, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.widget.EditText) main.findViewById(R.id.edt_mobile)).setText(mobile);
        ((android.widget.EditText) main.findViewById(R.id.edt_password)).setText(password);
        main.findViewById(R.id.btn_login).performClick();
        SharedPreferences login = prefs();
        waitFor(() -> !login.getString("sno", "").isEmpty());
        shadowOf(main.getApplication()).clearNextStartedActivities();
        return login;
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("gio24Login", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for the view to become visible. */
    public static void waitVisible(View view) {
        waitFor(() -> view.getVisibility() == View.VISIBLE);
    }

    /** Waits for the list's row at position, lays the list out in full and returns the row's view. */
    public static View row(RecyclerView list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The next activity started since the last call, waiting for it. */
    public static Intent nextStarted() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = app.getNextStartedActivity()) != null);
        return found[0];
    }

    /** Waits for a SweetAlertDialog to show and returns its title. */
    public static String sweetTitle() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString();
    }

    /** Clicks the confirm button of the SweetAlertDialog showing. */
    public static void sweetConfirm() {
        sweetTitle();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }
}
