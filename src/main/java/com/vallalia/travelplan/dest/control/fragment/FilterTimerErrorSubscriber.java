/*
 * Logs an error from the filter timer under the POI list's tag and does nothing else, so a failed
 * timer leaves the preset filter unapplied.
 */
package com.vallalia.travelplan.dest.control.fragment;

import com.vallalia.travelplan.dest.util.Logger;

import rx.functions.Action1;

/**
 * Error of the FilterTimer timer: only logged.
 */
final class FilterTimerErrorSubscriber implements Action1<Throwable> {
    private final DtPoiListQFragment fragment;

    FilterTimerErrorSubscriber(DtPoiListQFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        Logger.error("DtPoiListQFragment", String.valueOf(throwable));
    }
}
