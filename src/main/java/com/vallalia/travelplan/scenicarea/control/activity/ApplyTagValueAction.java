package com.vallalia.travelplan.scenicarea.control.activity;

import com.vallalia.travelplan.network.api.result.BookFacetResult;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Timer tick after the facets loaded: searches again with the single tag the list was opened with.
 */
final class ApplyTagValueAction implements Action1<Long> {
    private final DestBookListActivity activity;

    ApplyTagValueAction(DestBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Long tick) {
        List<BookFacetResult.PlanFacetValue> selected = new ArrayList<BookFacetResult.PlanFacetValue>();
        selected.add(activity.tagValue);
        activity.onFilterChanged(false, null, null, selected, null);
    }
}
