/*
 * Checks the referral screen. The link stored by the paid login is shown in a text view, and the
 * share button wraps it in a plain-text send intent inside a chooser.
 */
package com.lanmero.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.lanmero.R;
import com.lanmero.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J41 refer. */
@RunWith(RobolectricTestRunner.class)
public class ReferalTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @Test
    public void storedLinkIsShownAndSharedAsText() {
        String link = TestSupport.login(TestSupport.PAID_MOBILE, TestSupport.PAID_PASSWORD).getString("ref_link", "");
        ReferalActivity screen = Robolectric.buildActivity(ReferalActivity.class).setup().get();
        assertEquals("https://www.site.example/register.aspx?ref=1001", link);
        assertEquals(link, ((TextView) screen.findViewById(R.id.txt_reflink)).getText().toString());

        screen.findViewById(R.id.btn_share).performClick();
        Intent chooser = TestSupport.nextStarted();
        // The send intent sits inside the chooser, so it is read from the chooser's EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(link, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
