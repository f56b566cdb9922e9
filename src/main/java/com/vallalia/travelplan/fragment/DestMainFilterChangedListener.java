package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.adapter.FilterPoiAdapter;
import com.vallalia.travelplan.model.DtFilterBarValue;

/**
 * The filter bar of the DEST page's list changed: the plans are searched again with its month,
 * days and tags.
 */
public class DestMainFilterChangedListener implements FilterPoiAdapter.FilterListener {
    private final DestMainFragment fragment;

    public DestMainFilterChangedListener(DestMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilterChanged(DtFilterBarValue value) {
        if (value != null) {
            fragment.onFilterSearch(false, value.selectedMonth, value.selectedDays, value.selectedTagValues, null);
        }
    }
}
