/*
 * Shows one of two fixed string resources as a toast, picked by the tapped price's canRefund flag.
 */
package com.vallalia.travelplan.dest.control;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.dest.control.bean.DtSightTicketPriceListResult.Price;
import com.vallalia.travelplan.dest.view.adapter.SightTicketAdapter;

/**
 * The refund tag of a ticket price: whether the ticket can be refunded.
 */
final class SightRefundListener implements SightTicketAdapter.ActionListener {
    private final DtReserveSightActivity activity;

    SightRefundListener(DtReserveSightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int groupPosition, int childPosition, Price price) {
        // A null price shows no toast at all. Group and child positions are not used.
        if (price == null) {
            return;
        }
        activity.showToast(price.canRefund ? R.string.dest_reserve_sight_refundable : R.string.dest_reserve_sight_not_refundable);
    }
}
