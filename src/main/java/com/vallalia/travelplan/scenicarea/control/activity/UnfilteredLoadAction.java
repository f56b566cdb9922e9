package com.vallalia.travelplan.scenicarea.control.activity;

import com.vallalia.travelplan.network.api.result.BookFacetResult;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Shortly after the country's detail arrived: its facets and plans load for the country, with no
 * filter chosen.
 */
final class UnfilteredLoadAction implements Action1<Long> {
    private final DestCountryActivity activity;

    UnfilteredLoadAction(DestCountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Long tick) {
        activity.onFilterChanged(true, null, null, new ArrayList<BookFacetResult.PlanFacetValue>(), null);
    }
}
