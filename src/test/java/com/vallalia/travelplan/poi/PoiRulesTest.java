/*
 * Robolectric tests that open the poi page through its app link against the test backend, wait
 * until a known text is laid out (the page fills in from server answers) and then check a header
 * value or the intent that a click starts.
 */
package com.vallalia.travelplan.poi;

import static com.vallalia.travelplan.poi.Screens.findText;
import static com.vallalia.travelplan.poi.Screens.layout;
import static com.vallalia.travelplan.poi.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the poi page rests on: a poi the server lacks, the album's picture count, prices, coupons. */
@RunWith(RobolectricTestRunner.class)
public class PoiRulesTest extends TestBackend {
    @Test
    public void aPoiTheServerLacksShowsTheRetryText() throws Exception {
        // The link names id 1, which the server has no poi for, so the page must end in its error
        // state.
        Activity page = TestBackend.openLink("com.vallalia.gonglue://poi?id=1");
        String retry = page.getString(R.string.tp_error_net_touch);
        assertTrue(TestBackend.waitFor(() -> findText(layout(page), retry) != null));
    }

    @Test
    public void thePictureOpensNoAlbumWithoutPictures() throws Exception {
        // 八达岭长城 has no pictures in poi_images; the batch has answered once its smart list shows
        Activity page = TestBackend.openLink("com.vallalia.gonglue://poi?id=500002");
        // Waiting on the smart list's name keeps the image count from being read before the
        // answers have arrived.
        assertTrue(TestBackend.waitFor(() -> findText(layout(page), "北京必去景点榜") != null));
        assertEquals("0", text(page, R.id.headerImageCount));
        page.findViewById(R.id.headerImage).performClick();
        // A null from nextStarted means the click started no activity.
        assertNull(TestBackend.nextStarted(page));
    }

    @Test
    public void aTicketsPriceOpensItsBookingPage() throws Exception {
        // ticket.priceList of the palace museum's booking code: 门票 故宫成人票（旺季） at 60
        Activity page = TestBackend.openLink("com.vallalia.gonglue://poi?id=500001");
        assertTrue(TestBackend.waitFor(() -> findText(layout(page), "故宫成人票（旺季）") != null));
        ViewGroup row = (ViewGroup) findText(page.getWindow().getDecorView(), "故宫成人票（旺季）").getParent();
        // The row's second child, after the ticket's name, is the price that is clicked.
        row.getChildAt(1).performClick();
        Intent next = TestBackend.nextStarted(page);
        assertEquals("https://booking.example/ticket/t500001a", next.getStringExtra("url"));
        // ticket.commentStatistic: the one comment scored 5
        assertEquals("100%", text(page, R.id.headerReserveTips));
    }

    @Test
    public void aRestaurantsCouponAsksForLoginFirst() throws Exception {
        Activity page = TestBackend.openLink("com.vallalia.gonglue://poi?id=500011");
        assertTrue(TestBackend.waitFor(() -> findText(layout(page), "四季民福 100元代金券") != null));
        findText(page.getWindow().getDecorView(), "四季民福 100元代金券").performClick();
        Intent next = TestBackend.nextStarted(page);
        // Only the class name's ending is checked, so the test holds whatever package the login
        // screen lives in.
        assertTrue(next.getComponent().getClassName().endsWith(".LoginActivity"));
    }
}
