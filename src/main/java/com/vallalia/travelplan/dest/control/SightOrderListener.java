package com.vallalia.travelplan.dest.control;

import android.text.TextUtils;

import com.vallalia.travelplan.dest.control.bean.DtSightTicketPriceListResult.Price;
import com.vallalia.travelplan.dest.view.adapter.SightTicketAdapter;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.utils.HybridPageLauncher;

/**
 * Book button of a ticket price: the seller's order page opens (hybrid page when the price asks
 * for it, else the in-app web page).
 */
final class SightOrderListener implements SightTicketAdapter.ActionListener {
    private final DtReserveSightActivity activity;

    SightOrderListener(DtReserveSightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int groupPosition, int childPosition, Price price) {
        if (price == null || TextUtils.isEmpty(price.url)) {
            return;
        }
        if (price.useHybrid) {
            HybridPageLauncher.open(activity, "travel_gonglue", price.url);
        } else {
            SaWebActivity.from(activity, price.url, false, true);
        }
    }
}
