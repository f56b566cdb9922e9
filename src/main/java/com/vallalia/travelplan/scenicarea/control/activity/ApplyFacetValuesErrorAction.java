package com.vallalia.travelplan.scenicarea.control.activity;

import android.util.Log;

import rx.functions.Action1;

/**
 * Error of the timer that applies the preselected facet values: logged.
 */
final class ApplyFacetValuesErrorAction implements Action1<Throwable> {
    private final DestBookListActivity host;

    ApplyFacetValuesErrorAction(DestBookListActivity host) {
        this.host = host;
    }

    @Override
    public void call(Throwable throwable) {
        Log.e("DestBookListActivity", "Error of the timer that applies the preselected facet values", throwable);
    }
}
