/*
 * Checks the promotional page screen, which is started with an 'ei_link' extra holding a target
 * URL. The first test checks the page loaded into the WebView, the visit button that opens the
 * target, and the next button that appears after a countdown on the main looper and leads to
 * PayDashboard. The second test opens the screen twice with the same intent to show that the
 * countdown starts afresh each time. Time moves only by idling Robolectric's main looper, so the
 * delays are exact.
 */
package com.lanmero.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.lanmero.R;
import com.lanmero.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** J35 promotion. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @Test
    public void promotionShowsItsPageAndVisitButtonThenNextOpensPayDashboard() {
        TestSupport.login(TestSupport.PAID_MOBILE, TestSupport.PAID_PASSWORD);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PromotionalWebviewActivity.class)
                .putExtra("ei_link", "https://www.site.example/quickloan.aspx");
        PromotionalWebviewActivity promo = Robolectric.buildActivity(PromotionalWebviewActivity.class, start).setup().get();
        Button visit = promo.findViewById(R.id.promo_visit);
        // The visit button shows only once the page is ready, so the test waits for it before
        // reading the WebView.
        TestSupport.waitVisible(visit);

        // The WebView loads a different page from the ei_link value, which is kept for the visit
        // button.
        assertEquals("https://service.example/pages/promo_quickloan.html",
                shadowOf((WebView) promo.findViewById(R.id.promo_WebView)).getLastLoadedUrl());
        assertEquals("Visit Now", visit.getText().toString());
        visit.performClick();
        Intent open = shadowOf(promo).getNextStartedActivity();
        assertEquals("com.android.chrome", open.getPackage());
        assertEquals("https://www.site.example/quickloan.aspx", open.getDataString());

        Button next = promo.findViewById(R.id.promo_next_Btn);
        // Idling 8 seconds runs every main-looper task due within that time, which covers the
        // whole countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertEquals(PayDashboard.class.getName(), shadowOf(promo).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyOpeningOfThePromotionWaitsTheWholeCountdown() {
        TestSupport.login(TestSupport.PAID_MOBILE, TestSupport.PAID_PASSWORD);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PromotionalWebviewActivity.class)
                .putExtra("ei_link", "https://www.site.example/quickloan.aspx");
        for (int opening = 1; opening <= 2; opening++) {
            Button next = Robolectric.buildActivity(PromotionalWebviewActivity.class, start).setup().get().findViewById(R.id.promo_next_Btn);
            // After 6 seconds the button is still hidden and after 2 more (8 in all) it shows, so
            // the countdown ends between 6 and 8 seconds; the message names the pass, so a failure
            // on the second opening can be told apart.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertEquals("opening " + opening, View.GONE, next.getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(View.VISIBLE, next.getVisibility());
        }
    }
}
