/*
 * Logs a failure of the city album request under the PoiFeatureFragment tag and leaves the gallery
 * as it was.
 */
package com.vallalia.travelplan.fragment;

import android.util.Log;

import rx.functions.Action1;

/**
 * Error of the city album list: logged.
 */
final class CityAlbumErrorAction implements Action1<Throwable> {
    private final PoiFeatureFragment host;

    CityAlbumErrorAction(PoiFeatureFragment host) {
        this.host = host;
    }

    @Override
    public void call(Throwable throwable) {
        Log.e("PoiFeatureFragment", "Error of the city album list", throwable);
    }
}
