package com.vallalia.travelplan.activity;

import android.util.Log;

import rx.functions.Action1;

/**
 * The route album could not be loaded: the no-network masker shows.
 */
final class SaBestPathAlbumOnError implements Action1<Throwable> {
    private final SaBestPathMainActivity activity;

    SaBestPathAlbumOnError(SaBestPathMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        Log.e("SaBestPathMainActivity", "album", throwable);
        showMasker(3);
    }

    /** The screen's masker, which it showed loading while the album was asked for. */
    private void showMasker(int state) {
        activity.pShowStateMasker(state);
    }
}
