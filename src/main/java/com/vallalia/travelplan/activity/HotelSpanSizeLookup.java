/*
 * Asks the hotel info adapter for each position's span, and falls back to 2 columns while no
 * adapter is set.
 */
package com.vallalia.travelplan.activity;

import android.support.v7.widget.GridLayoutManager;

/**
 * Columns each hotel information item takes, as its adapter says.
 */
final class HotelSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final PoiHotelInfoActivity activity;

    HotelSpanSizeLookup(PoiHotelInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        return activity.poiHotelInfoAdapter == null ? 2 : activity.poiHotelInfoAdapter.getSpanSize(position);
    }
}
