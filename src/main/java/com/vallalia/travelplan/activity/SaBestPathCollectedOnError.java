package com.vallalia.travelplan.activity;

import android.util.Log;

import rx.functions.Action1;

/**
 * The favourite state could not be read: the album counts as not collected and the icon stays
 * tappable.
 */
final class SaBestPathCollectedOnError implements Action1<Throwable> {
    private final SaBestPathMainActivity activity;

    SaBestPathCollectedOnError(SaBestPathMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        Log.e("SaBestPathMainActivity", "is collected", throwable);
        activity.albumCollectId = 0;
        activity.bestPathTitleDesire.setOnClickListener(activity);
    }
}
