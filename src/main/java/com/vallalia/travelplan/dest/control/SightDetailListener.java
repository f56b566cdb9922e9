/*
 * Makes sure the activity has a ticket detail drawer before asking it to load the tapped price's
 * detail by its encryptProductId. The drawer is created on first use and kept in
 * activity.detailDrawer.
 */
package com.vallalia.travelplan.dest.control;

import com.vallalia.travelplan.dest.control.bean.DtSightTicketPriceListResult.Price;
import com.vallalia.travelplan.dest.view.DtReserveTicketDetailDrawer;
import com.vallalia.travelplan.dest.view.adapter.SightTicketAdapter;

/**
 * A ticket price row was tapped: its detail (ticket/priceDetail) loads and shows in the ticket
 * detail drawer.
 */
final class SightDetailListener implements SightTicketAdapter.ActionListener {
    private final DtReserveSightActivity activity;

    SightDetailListener(DtReserveSightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int groupPosition, int childPosition, Price price) {
        // A null price does nothing, and no drawer is made.
        if (price == null) {
            return;
        }
        if (activity.detailDrawer == null) {
            activity.detailDrawer = new DtReserveTicketDetailDrawer(activity);
        }
        activity.loadTicketDetail(price.encryptProductId);
    }
}
