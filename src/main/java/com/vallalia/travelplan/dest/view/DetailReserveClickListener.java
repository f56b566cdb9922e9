package com.vallalia.travelplan.dest.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.vallalia.travelplan.dest.control.bean.DtHotelRoomVendorListResult;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.utils.HybridPageLauncher;

/**
 * Reserve button of the room detail drawer: the chosen seller's booking page (the button's tag)
 * opens in the in-app web page, or in the hybrid page when the seller asks for it.
 */
final class DetailReserveClickListener implements View.OnClickListener {
    private final DtReserveHotelDetailDrawer drawer;

    DetailReserveClickListener(DtReserveHotelDetailDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onClick(View v) {
        DtHotelRoomVendorListResult.Vendor vendor = (DtHotelRoomVendorListResult.Vendor) v.getTag();
        if (vendor == null || TextUtils.isEmpty(vendor.url)) {
            return;
        }
        Context context = drawer.mActivity != null ? drawer.mActivity : drawer.getContext();
        if (vendor.useHybrid && drawer.mActivity != null) {
            HybridPageLauncher.open(drawer.mActivity, "travel_gonglue", vendor.url);
        } else {
            SaWebActivity.from(context, vendor.url, false, true);
        }
    }
}
