package com.vallalia.travelplan.view;

import android.view.View;

import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.fragment.DtPoiListQFragment;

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
        if (card.order != null && card.order.poiId > 0) {
            DtPoiListQFragment.launchAroundPoi(activity, card.order.cityName, 6, card.order.poiId, "order");
        }
    }
}
