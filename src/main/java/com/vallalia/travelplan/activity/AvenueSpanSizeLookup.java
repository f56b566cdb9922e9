package com.vallalia.travelplan.activity;

import android.support.v7.widget.GridLayoutManager;

/**
 * The route page's grid: the start-city header and the add-city footer take a whole row, each
 * city one of the three columns.
 */
class AvenueSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final NtAvenueActivity activity;

    AvenueSpanSizeLookup(NtAvenueActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        int count = activity.avenueAdapter == null ? 0 : activity.avenueAdapter.getItemCount();
        return position == 0 || position == count - 1 ? 3 : 1;
    }
}
