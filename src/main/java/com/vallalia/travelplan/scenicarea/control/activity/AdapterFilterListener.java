package com.vallalia.travelplan.scenicarea.control.activity;

import com.vallalia.travelplan.adapter.FilterPoiAdapter;
import com.vallalia.travelplan.model.DtFilterBarValue;

/**
 * The filter bar in a destination's plan list changed: the plans are searched again with its month,
 * days and tags (DestBookListActivity.onFilterChanged); the facets reload only when the tags were
 * cleared.
 */
final class AdapterFilterListener implements FilterPoiAdapter.FilterListener {
    private final DestBookListActivity activity;

    AdapterFilterListener(DestBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterChanged(DtFilterBarValue value) {
        if (value == null) {
            return;
        }
        activity.onFilterChanged(value.forceClearTags, value.selectedMonth, value.selectedDays,
                value.selectedTagValues, value.selectedLabel);
    }
}
