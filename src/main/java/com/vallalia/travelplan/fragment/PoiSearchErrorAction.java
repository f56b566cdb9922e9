/*
 * Error callback for PoiFeatureFragment's places search: it writes the throwable to the Android
 * error log under the fragment's name and changes nothing on screen.
 */
package com.vallalia.travelplan.fragment;

import android.util.Log;

import rx.functions.Action1;

/**
 * Error of the recommended places search: logged.
 */
final class PoiSearchErrorAction implements Action1<Throwable> {
    private final PoiFeatureFragment host;

    PoiSearchErrorAction(PoiFeatureFragment host) {
        this.host = host;
    }

    @Override
    public void call(Throwable throwable) {
        Log.e("PoiFeatureFragment", "Error of the recommended places search", throwable);
    }
}
