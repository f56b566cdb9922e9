/*
 * Applies a preset filter to the POI list when a timer tick arrives, taking the filter item and
 * value from fields on the fragment.
 */
package com.vallalia.travelplan.dest.control.fragment;

import com.vallalia.travelplan.dest.control.bean.DtPoiListResult;

import rx.functions.Action1;

/**
 * Runs 600 ms after the filters arrived: the preset filter of launchWithFilter is applied.
 */
final class FilterTimerSubscriber implements Action1<Long> {
    private final DtPoiListQFragment fragment;
    private final DtPoiListResult.Filter filter;

    FilterTimerSubscriber(DtPoiListQFragment fragment, DtPoiListResult.Filter filter) {
        this.fragment = fragment;
        this.filter = filter;
    }

    @Override
    public void call(Long tick) {
        // The tick is skipped once the fragment has no activity, so the filter is never applied to
        // a screen that has been left.
        if (fragment.getActivity() != null) {
            fragment.applySpecialFilter(filter, fragment.specialFilterItem, fragment.specialFilterValue);
        }
    }
}
