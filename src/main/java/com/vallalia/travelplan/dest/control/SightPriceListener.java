/*
 * Toggles the tapped ticket type's group in the activity's expandable list, by its current state,
 * with the animated expand and collapse calls.
 */
package com.vallalia.travelplan.dest.control;

import com.vallalia.travelplan.dest.control.bean.DtSightTicketPriceListResult.Price;
import com.vallalia.travelplan.dest.view.adapter.SightTicketAdapter;

/**
 * "More prices" of a ticket type: its other prices open, or close when open.
 */
final class SightPriceListener implements SightTicketAdapter.ActionListener {
    private final DtReserveSightActivity activity;

    SightPriceListener(DtReserveSightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int groupPosition, int childPosition, Price price) {
        // Only groupPosition is used. The price may be null here, unlike in the other ticket
        // actions, which return on a null price.
        if (activity.expandableListView.isGroupExpanded(groupPosition)) {
            activity.expandableListView.collapseGroupAnimated(groupPosition);
        } else {
            activity.expandableListView.expandGroupAnimated(groupPosition);
        }
    }
}
