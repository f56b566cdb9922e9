/*
 * Handles the remove-favourite request. Both callbacks first switch the loading mask to view state
 * 1. An error shows the network toast and a nonzero error code shows the server's message, while a
 * zero code returns the result intent and finishes the page.
 */
package com.vallalia.travelplan.activity;

import android.app.Activity;

import com.vallalia.travelplan.network.api.result.BaseEmptyResult;

import rx.Subscriber;

/**
 * Result of removing the favourite: on success the page closes with RESULT_OK and a collect id of 0.
 */
class DeleteFavSubscriber extends Subscriber<BaseEmptyResult> {

    private final MiAddTagActivity activity;

    DeleteFavSubscriber(MiAddTagActivity activity) {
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
    public void onNext(BaseEmptyResult result) {
        activity.loadingMasker.setViewShown(1);
        if (result.errorCode == 0) {
            activity.setResult(Activity.RESULT_OK, new android.content.Intent().putExtra("fav_add_collect_id", 0));
            activity.finish();
        } else {
            activity.showToast(result.errorMsg);
        }
    }
}
