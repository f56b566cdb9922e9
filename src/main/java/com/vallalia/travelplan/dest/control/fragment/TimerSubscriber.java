package com.vallalia.travelplan.dest.control.fragment;

import com.vallalia.travelplan.dest.view.adapter.DtPoiListAdapter;

import rx.functions.Action1;

/**
 * Runs once, 600 ms after the first result: the recommend header is scrolled fully into view.
 */
final class TimerSubscriber implements Action1<Long> {
    private final DtPoiListQFragment fragment;

    TimerSubscriber(DtPoiListQFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Long tick) {
        if (fragment.getActivity() != null) {
            DtPoiListAdapter.scrollHeaderToTop(fragment.recyclerView);
        }
    }
}
