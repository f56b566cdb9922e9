package com.vallalia.travelplan.myinfo;

import static org.junit.Assert.assertEquals;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        Myinfo.login("lina", "travel123");
        HomeActivity home = Myinfo.home().get();
        TestBackend.withText(Myinfo.mineList(home), home.getString(R.string.atom_gl_miHeaderCoupons)).performClick();
        MiCouponListActivity list = TestBackend.open(TestBackend.nextStarted(home));
        View root = list.getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> TestBackend.withText(root, "Hotel 50 off") != null));

        View row = TestBackend.withText(root, "Hotel 50 off");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        TestBackend.tap((ViewGroup) row.getParent(), row);
        Intent toDetail = TestBackend.nextStarted(list);
        assertEquals("c100", toDetail.getStringExtra(MiCouponDetailActivity.COUPON_ID));
        MiCouponDetailActivity detail = TestBackend.open(toDetail);
        View detailRoot = detail.getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> Myinfo.texts(detailRoot).contains("Orders over 300")));
        detail.findViewById(R.id.btn_mi_coupon_detail_use).performClick();
        Intent toHotels = TestBackend.nextStarted(detail);
        assertEquals(DtHotelListQFragment.class.getName(), toHotels.getStringExtra("InnerFlipActivity.fragmentClass"));
    }
}
