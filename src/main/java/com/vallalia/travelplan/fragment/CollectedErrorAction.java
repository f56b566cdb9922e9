/*
 * Logs a failure of the favourite-state request under the PoiFeatureFragment tag; the want tab and
 * the stored favourite id are not touched.
 */
package com.vallalia.travelplan.fragment;

import android.util.Log;

import rx.functions.Action1;

/**
 * Error of the favourite state query: logged.
 */
final class CollectedErrorAction implements Action1<Throwable> {
    private final PoiFeatureFragment host;

    CollectedErrorAction(PoiFeatureFragment host) {
        this.host = host;
    }

    @Override
    public void call(Throwable throwable) {
        Log.e("PoiFeatureFragment", "Error of the favourite state query", throwable);
    }
}
