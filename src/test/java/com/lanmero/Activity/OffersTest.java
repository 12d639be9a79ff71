/*
 * Checks the offers-and-news hub and the list screen it opens, and both rely on the paid login
 * done in setUp before any activity is built. The hub's button labels fill in with counts after
 * setup, so the test polls for them, then checks that each button starts OfferNewsList with a
 * 'contype' extra naming the list. The list test builds OfferNewsList directly with that extra and
 * checks the rows and the two kinds of intent a tap can start.
 */
package com.lanmero.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmero.R;
import com.lanmero.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J30 offers and news, J31 offer or news list. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {

    @Before
    public void setUp() {
        TestSupport.startBackend();
        // Logging in before every test gives the screens below a stored user.
        TestSupport.login(TestSupport.PAID_MOBILE, TestSupport.PAID_PASSWORD);
    }

    @Test
    public void buttonsShowTheCountsAndOpenTheirLists() {
        Offersandnews screen = Robolectric.buildActivity(Offersandnews.class).setup().get();
        Button news = screen.findViewById(R.id.btn_importantnews), offers = screen.findViewById(R.id.btn_offers);
        // Only the offers label is polled, and the news label is read right after, so the test
        // expects both labels to be set together.
        TestSupport.waitFor(() -> offers.getText().toString().equals("Offers ( 3 )"));
        assertEquals("Important News ( 2 )", news.getText().toString());

        news.performClick();
        Intent next = TestSupport.nextStarted();
        assertEquals(OfferNewsList.class.getName(), next.getComponent().getClassName());
        // The extras differ in case, 'News' against 'offers', and the list screen gets these exact
        // strings.
        assertEquals("News", next.getStringExtra("contype"));
        offers.performClick();
        assertEquals("offers", TestSupport.nextStarted().getStringExtra("contype"));
    }

    @Test
    public void offersAreListedAndATapOpensTheStoreOrChrome() {
        Intent asked = new Intent().putExtra("contype", "offers");
        OfferNewsList screen = Robolectric.buildActivity(OfferNewsList.class, asked).setup().get();
        RecyclerView list = screen.findViewById(R.id.offernews_view);
        View store = TestSupport.row(list, 0);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("ShopKart: 10% cashback", ((TextView) store.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("QuickLoan: zero fee", ((TextView) TestSupport.row(list, 1).findViewById(R.id.txt_title)).getText().toString());

        store.performClick();
        Intent open = TestSupport.nextStarted();
        assertEquals("market://details?id=com.example.shopkart", open.getDataString());
        assertNull(open.getPackage());
        TestSupport.row(list, 1).performClick();
        open = TestSupport.nextStarted();
        assertEquals("com.android.chrome", open.getPackage());
        assertEquals("https://www.site.example/quickloan.aspx", open.getDataString());
    }
}
