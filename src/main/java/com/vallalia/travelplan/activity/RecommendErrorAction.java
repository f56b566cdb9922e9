/*
 * Only logs the failure with its stack trace under the NtSmartActivity tag; the screen and its
 * adapter are left unchanged.
 */
package com.vallalia.travelplan.activity;

import android.util.Log;

import rx.functions.Action1;

/**
 * A failed recommendation request leaves the smart note without recommendations.
 */
class RecommendErrorAction implements Action1<Throwable> {

    private final NtSmartActivity activity;

    RecommendErrorAction(NtSmartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        Log.w("NtSmartActivity", "recommend failed: " + activity.getClass().getSimpleName(), throwable);
    }
}
