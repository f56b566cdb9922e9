package com.vallalia.travelplan.activity;

import android.util.Log;

import com.vallalia.travelplan.R;

import rx.functions.Action1;

/**
 * The album could not be taken out of the favourites: the user is told.
 */
final class SaBestPathDeleteFavOnError implements Action1<Throwable> {
    private final SaBestPathMainActivity activity;

    SaBestPathDeleteFavOnError(SaBestPathMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        Log.e("SaBestPathMainActivity", "delete favourite", throwable);
        activity.pShowAlphaLoading(false);
        activity.showToast(activity.getString(R.string.fav_del_fail));
    }
}
