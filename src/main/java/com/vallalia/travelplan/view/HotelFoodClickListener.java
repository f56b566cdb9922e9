/*
 * Opens the list of POIs around the ordered hotel when the food link of an order card is tapped,
 * reading the card's order at the time of the tap.
 */
package com.vallalia.travelplan.view;

import android.view.View;

import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.fragment.DtPoiListQFragment;

/**
 * "Food around" of a hotel order card: the restaurants around the hotel.
 */
public class HotelFoodClickListener implements View.OnClickListener {
    private final DestOrderCardView card;
    private final DtBaseActivity activity;

    public HotelFoodClickListener(DestOrderCardView card, DtBaseActivity activity) {
        this.card = card;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Orders without a positive poiId do nothing.
        if (card.order != null && card.order.poiId > 0) {
            DtPoiListQFragment.launchAroundPoi(activity, card.order.cityName, 5, card.order.poiId, "order");
        }
    }
}
