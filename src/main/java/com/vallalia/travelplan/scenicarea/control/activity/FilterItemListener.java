package com.vallalia.travelplan.scenicarea.control.activity;

import com.vallalia.travelplan.adapter.FilterPoiAdapter;
import com.vallalia.travelplan.model.DtFilterBarValue;

/**
 * The filter bar of the places found for a keyword changed: DestPoiActivity.onFilterSubmitted
 * searches again from the first page with its month, days and tags, keeping the sort picked.
 */
final class FilterItemListener implements FilterPoiAdapter.FilterListener {
    private final DestPoiActivity activity;

    FilterItemListener(DestPoiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterChanged(DtFilterBarValue value) {
        if (value == null) {
            return;
        }
        activity.onFilterSubmitted(true, value.selectedMonth, value.selectedDays,
                value.selectedTagValues, value.selectedLabel);
    }
}
