/*
 * Checks the hotel coupon on the DEST page for a logged-in user. The test waits until the coupon
 * overlay is laid out and shows its close text, then taps the coupon image. It expects the web
 * activity to start with the coupon page's URL.
 */
package com.vallalia.travelplan.destcity;

import static com.vallalia.travelplan.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The hotel coupon of the DEST page: for a logged-in user the page claims the coupon
 * (hotel/sendGrant, table "hotel_coupons"), the coupon overlay shows, and tapping the coupon
 * opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelCouponTest extends TestBackend {
    @Test
    public void grantedCouponShowsAndOpensItsPage() throws Exception {
        // Login happens before the activity is built, so the page starts as this user.
        TestBackend.loginAs("1001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final View coupon = home.findViewById(R.id.dtMainHotelCouponDialog);
        // The height check also waits for layout, not only for VISIBLE to be set.
        assertTrue(waitFor(() -> coupon.getVisibility() == View.VISIBLE && coupon.findViewById(R.id.imgCoupon).getHeight() > 0));
        assertTrue(TestBackend.shows(coupon, home.getString(R.string.dest_city_coupon_close)));

        coupon.findViewById(R.id.imgCoupon).performClick();
        // This reads the intent the click started; it does not launch the activity.
        Intent page = TestBackend.nextStarted(home);
        assertEquals(SaWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/hy/coupon/hotel.html", page.getStringExtra(SaWebActivity.INTENT_KEY_URL));
    }
}
