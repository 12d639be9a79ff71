/*
 * Robolectric tests of three offer screens, run against the backend that TestSupport starts and
 * logged in as the paid account: the ExtraIncome list, the appDownloadIntro detail screen and the
 * ApplicationDownload list. Each test builds an activity, clicks a row or button, and then checks
 * the Intent that TestSupport.nextStarted hands back. Clicks and reads therefore alternate in a
 * fixed order, each read taking the start caused by the click before it. The titles, links, logos
 * and texts asserted here come from the backend's offer data.
 */
package com.lanmero.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNull;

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

/** J32 extra income, J33 offer intro, J34 app downloads. */
@RunWith(RobolectricTestRunner.class)
public class ExtraIncomeTest {

    /**
     * Before each test the backend is started and then the paid account logs in, so the screens
     * load offers for that account.
     */
    @Before
    public void setUp() {
        TestSupport.startBackend();
        TestSupport.login(TestSupport.PAID_MOBILE, TestSupport.PAID_PASSWORD);
    }

    /**
     * Finds the view by id inside the given row and returns its text as a String; the cast fails
     * if the id is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void offersAreListedAndRowsOpenTheStoreChromeOrTheIntro() {
        // setup() runs the lifecycle through resume, so the list is laid out and its rows can be
        // read at once.
        ExtraIncome screen = Robolectric.buildActivity(ExtraIncome.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.extraincome_view);
        // Position 0 is the ShopKart app offer and position 1 the loan offer, whose link is a web
        // page.
        View shop = TestSupport.row(list, 0), loan = TestSupport.row(list, 1);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("ShopKart", text(shop, R.id.EItitle));
        assertEquals("Instant personal loans", text(loan, R.id.EIintro));

        shop.performClick();
        assertEquals("market://details?id=com.example.shopkart", TestSupport.nextStarted().getDataString());
        loan.performClick();
        Intent chrome = TestSupport.nextStarted();
        assertEquals("com.android.chrome", chrome.getPackage());
        assertEquals("https://www.site.example/quickloan.aspx", chrome.getDataString());
        // The task button inside the row does not open the link; it starts the intro screen and
        // passes each field of the offer as an ei_ extra.
        loan.findViewById(R.id.taskBtn).performClick();
        Intent intro = TestSupport.nextStarted();
        assertEquals(appDownloadIntro.class.getName(), intro.getComponent().getClassName());
        assertEquals("QuickLoan", intro.getStringExtra("ei_title"));
        assertEquals("https://www.site.example/quickloan.aspx", intro.getStringExtra("ei_link"));
        assertEquals("1", intro.getStringExtra("ei_ptype"));
        assertEquals("https://api.example/images/app_2.png", intro.getStringExtra("ei_logo"));
        assertEquals("Apply on the QuickLoan website and complete your profile to earn a reward.", intro.getStringExtra("ei_content"));
    }

    @Test
    public void introShowsTheOfferAndItsButtonOpensTheStore() {
        Intent offer = new Intent().putExtra("ei_title", "ShopKart").putExtra("ei_logo", "https://api.example/images/app_1.png")
                .putExtra("ei_link", "com.example.shopkart").putExtra("ei_ptype", "0")
                .putExtra("ei_intro", "Shop and earn cashback").putExtra("ei_content", "Install ShopKart.\\n Order once.");
        appDownloadIntro screen = Robolectric.buildActivity(appDownloadIntro.class, offer).setup().get();
        assertEquals("ShopKart", text(screen.getWindow().getDecorView(), R.id.EItitle));
        assertEquals("Shop and earn cashback", text(screen.getWindow().getDecorView(), R.id.EIlntro));
        assertEquals("Install ShopKart.\nOrder once.", text(screen.getWindow().getDecorView(), R.id.EIContent));

        // With ptype "0" and a package id as link, the next button builds the same market URL as
        // the list row did.
        screen.findViewById(R.id.btn_next).performClick();
        Intent open = TestSupport.nextStarted();
        assertEquals("market://details?id=com.example.shopkart", open.getDataString());
        // Unlike the loan's Chrome Intent, the store Intent names no package, so any app that
        // handles market links may open it.
        assertNull(open.getPackage());
    }

    @Test
    public void appOffersAreListedAndTheOfferButtonOpensThePromotion() {
        ApplicationDownload screen = Robolectric.buildActivity(ApplicationDownload.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.extraincome_view);
        // The third offer has no promotion, so its offer button is hidden, while the ShopKart row
        // shows one.
        assertEquals(View.GONE, TestSupport.row(list, 2).findViewById(R.id.offer_btn).getVisibility());
        View shop = TestSupport.row(list, 0);
        assertEquals("ShopKart", text(shop, R.id.EItitle));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.offer_btn).getVisibility());

        // The offer button starts PromotionalWebviewActivity and passes the row's link (here a
        // package id) as ei_link.
        shop.findViewById(R.id.offer_btn).performClick();
        Intent promo = TestSupport.nextStarted();
        assertEquals(PromotionalWebviewActivity.class.getName(), promo.getComponent().getClassName());
        assertEquals("com.example.shopkart", promo.getStringExtra("ei_link"));
    }

    @Test
    public void introWithoutLinkOpensExtraIncomeAndCloses() {
        // Only create() runs, and no Intent is given, so the screen has no ei_link; it starts
        // ExtraIncome and finishes inside onCreate.
        appDownloadIntro screen = Robolectric.buildActivity(appDownloadIntro.class).create().get();
        assertTrue(screen.isFinishing());
        assertEquals(ExtraIncome.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aRowThatShowedAnOfferLosesItWhenReboundToAnItemWithout() {
        ApplicationDownload screen = Robolectric.buildActivity(ApplicationDownload.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.extraincome_view);
        View row = TestSupport.row(list, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.offer_btn).getVisibility());
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).onBindViewHolder(list.getChildViewHolder(row), 2);
        // All three offer views must go back to GONE and the button's listener must be cleared, or
        // the recycled row would still show and open the earlier item's offer.
        for (int id : new int[] {R.id.offer_btn, R.id.tag_offer, R.id.viewoffer}) {
            assertEquals(View.GONE, row.findViewById(id).getVisibility());
        }
        assertFalse(row.findViewById(R.id.offer_btn).hasOnClickListeners());
    }
}
