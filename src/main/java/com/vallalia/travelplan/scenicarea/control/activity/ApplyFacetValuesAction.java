package com.vallalia.travelplan.scenicarea.control.activity;

import com.vallalia.travelplan.network.api.result.BookFacetResult;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Timer tick after the facets loaded: searches again with the valid facet values the list was
 * opened with.
 */
final class ApplyFacetValuesAction implements Action1<Long> {
    private final DestBookListActivity activity;

    ApplyFacetValuesAction(DestBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Long tick) {
        List<BookFacetResult.PlanFacetValue> selected = new ArrayList<BookFacetResult.PlanFacetValue>();
        for (BookFacetResult.PlanFacetValue value : activity.facetResult.facetList) {
            if (value != null && value.isValid()) {
                selected.add(value);
            }
        }
        activity.onFilterChanged(false, null, null, selected, null);
    }
}
