/*
 * Drives the coupon screens from the MINE header under Robolectric against the TestBackend store,
 * checking the list, the detail and where "use" leads. Each step starts the next screen by taking
 * the intent the previous activity started and opening it, then polls with waitFor because the
 * screens load asynchronously. The second test temporarily removes coupon c101 from the store and
 * restores it in a finally block, so later tests see the fixture unchanged.
 */
package com.vallalia.travelplan.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.activity.MiCouponDetailActivity;
import com.vallalia.travelplan.activity.MiCouponListActivity;
import com.vallalia.travelplan.dest.control.fragment.DtHotelListQFragment;
import com.vallalia.travelplan.home.control.activity.HomeActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The MINE header's coupons open MiCouponListActivity with the usable coupons (plat/couponList,
 * myinfo.json: c100 "Hotel 50 off"); a coupon opens its detail (plat/coupon), whose "use" opens
 * the hotel list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CouponsTest extends TestBackend {
    @Test
    public void couponsAreListedAndAHotelCouponOpensTheHotels() throws Exception {
        // Clears any kept user, logs in on the password screen and waits until user info is
        // stored, so home opens logged in.
        Myinfo.login("lina", "travel123");
        HomeActivity home = Myinfo.home().get();
        TestBackend.withText(Myinfo.mineList(home), home.getString(R.string.atom_gl_miHeaderCoupons)).performClick();
        // The intent home started on the tap is turned into the coupon list activity.
        MiCouponListActivity list = TestBackend.open(TestBackend.nextStarted(home));
        View root = list.getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.withText(root, "Hotel 50 off") != null));

        View row = TestBackend.withText(root, "Hotel 50 off");
        // withText returns the TextView itself; climbing to the RecyclerView's direct child gives
        // the item view, which tap needs together with its parent.
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        TestBackend.tap((ViewGroup) row.getParent(), row);
        Intent toDetail = TestBackend.nextStarted(list);
        // c100 is the fixture's hotel coupon, so the detail must be asked for by that id.
        assertEquals("c100", toDetail.getStringExtra(MiCouponDetailActivity.COUPON_ID));
        MiCouponDetailActivity detail = TestBackend.open(toDetail);
        View detailRoot = detail.getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> Myinfo.texts(detailRoot).contains("Orders over 300")));
        detail.findViewById(R.id.btn_mi_coupon_detail_use).performClick();
        Intent toHotels = TestBackend.nextStarted(detail);
        // The hotel list is a fragment hosted by a container activity that receives the fragment's
        // class name as an extra.
        assertEquals(DtHotelListQFragment.class.getName(), toHotels.getStringExtra("InnerFlipActivity.fragmentClass"));
    }
    /**
     * With no expired coupon the expired tab says so; one that expires while the user is away
     * (c101) is listed when the screen comes back, without that message.
     */
    @Test
    public void aCouponListedOnComingBackHidesTheNoCouponMessage() throws Exception {
        Myinfo.login("lina", "travel123");
        // The record is kept before deletion so it can be re-inserted as it was.
        Map<String, Object> expired = TestBackend.store().find("coupons", "couponId", "c101");
        TestBackend.store().delete("coupons", "couponId", "c101");
        try {
            HomeActivity home = Myinfo.home().get();
            TestBackend.withText(Myinfo.mineList(home), home.getString(R.string.atom_gl_miHeaderCoupons)).performClick();
            // The controller is kept rather than the activity so that pause and resume can be
            // driven later.
            ActivityController<MiCouponListActivity> list = Robolectric.buildActivity(MiCouponListActivity.class,
                    TestBackend.nextStarted(home)).setup().windowFocusChanged(true);
            View root = list.get().getWindow().getDecorView();
            assertTrue(TestBackend.waitFor(() -> TestBackend.shows(root, "Hotel 50 off")));
            // The unusable tab lists expired coupons; with c101 removed it has none.
            TestBackend.tapOnScreen(root.findViewById(R.id.tv_mi_coupon_unusable));
            String none = list.get().getString(R.string.atom_gl_miInterCouponListNoExpiredData);
            assertTrue(TestBackend.waitFor(() -> TestBackend.shows(root, none)));

            TestBackend.store().insert("coupons", expired);
            // Pausing and resuming stands for the user coming back; the list must fetch again on
            // resume to find the re-inserted coupon.
            list.pause().resume();
            assertTrue(TestBackend.waitFor(() -> TestBackend.shows(root, "Ticket 20 off")));
            // Once a row is shown, the empty-state text must be gone, not merely covered.
            assertFalse(TestBackend.shows(root, none));
        } finally {
            // Re-inserts only when the coupon is still missing, so a test that reached the insert
            // above does not add it twice.
            if (TestBackend.store().find("coupons", "couponId", "c101") == null) {
                TestBackend.store().insert("coupons", expired);
            }
        }
    }
}
