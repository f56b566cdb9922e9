/*
 * Receives the result of the add-favourite request for MiAddTagActivity and puts the loading
 * masker into state 1 on both success and failure. An error code of 0 returns RESULT_OK with the
 * new collect id and closes the page; any other code, or a failed request, shows a toast and keeps
 * the page open.
 */
package com.vallalia.travelplan.activity;

import android.app.Activity;

import com.vallalia.travelplan.network.api.result.FavAddResult;

import rx.Subscriber;

/**
 * Result of collecting with tags: on success the page closes with RESULT_OK and the new collect id
 * under "fav_add_collect_id".
 */
class AddFavSubscriber extends Subscriber<FavAddResult> {

    private final MiAddTagActivity activity;

    AddFavSubscriber(MiAddTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        activity.loadingMasker.setViewShown(1);
        activity.showToast(activity.getString(com.vallalia.travelplan.R.string.network_err));
    }

    @Override
    public void onNext(FavAddResult result) {
        activity.loadingMasker.setViewShown(1);
        if (result.errorCode == 0) {
            activity.setResult(Activity.RESULT_OK, new android.content.Intent().putExtra("fav_add_collect_id", result.collectId));
            activity.finish();
        } else {
            activity.showToast(result.errorMsg);
        }
    }
}
