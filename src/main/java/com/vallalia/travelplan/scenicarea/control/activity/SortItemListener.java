package com.vallalia.travelplan.scenicarea.control.activity;

import com.vallalia.travelplan.adapter.FilterPoiAdapter;

/**
 * A sort tab picked over the places found for a keyword (0 all, -2 newest, -1 elite):
 * DestPoiActivity.onFilterSubmitted searches again with that sort and no other filter.
 */
final class SortItemListener implements FilterPoiAdapter.SortListener {
    private final DestPoiActivity activity;

    SortItemListener(DestPoiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSortSelected(int which) {
        activity.onFilterSubmitted(true, "", "", null, String.valueOf(which));
    }
}
