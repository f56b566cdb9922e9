/*
 * Opens the hotel list around an order's sight when the card is tapped, passing the order's
 * point-of-interest name and id.
 */
package com.vallalia.travelplan.view;

import android.view.View;

import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.fragment.DtHotelListQFragment;

/**
 * "Hotels around" of a ticket order card: the hotels around the sight.
 */
public class TicketHotelClickListener implements View.OnClickListener {
    private final DestOrderCardView card;
    private final DtBaseActivity activity;

    public TicketHotelClickListener(DestOrderCardView card, DtBaseActivity activity) {
        this.card = card;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A missing order or a zero or negative poiId is treated as no sight, so the tap does
        // nothing.
        if (card.order != null && card.order.poiId > 0) {
            DtHotelListQFragment.startFromScenicSpot(activity, card.order.poiName, card.order.poiId, -1);
        }
    }
}
