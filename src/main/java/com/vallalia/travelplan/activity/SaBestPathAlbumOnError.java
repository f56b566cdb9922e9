package com.vallalia.travelplan.activity;

import android.util.Log;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.dest.view.StateMasker;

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

    private void showMasker(int state) {
        StateMasker masker = (StateMasker) activity.findViewById(R.id.stateMasker);
        if (masker != null) {
            masker.setViewShown(state);
        }
    }
}
