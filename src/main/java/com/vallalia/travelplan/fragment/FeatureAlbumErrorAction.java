package com.vallalia.travelplan.fragment;

import android.util.Log;

import rx.functions.Action1;

/**
 * The feature album could not be loaded: the page shows the no-network masker.
 */
final class FeatureAlbumErrorAction implements Action1<Throwable> {
    private final PoiFeatureFragment fragment;

    FeatureAlbumErrorAction(PoiFeatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        Log.e("PoiFeatureFragment", "feature album", throwable);
        fragment.pShowStateMasker(3);
    }
}
