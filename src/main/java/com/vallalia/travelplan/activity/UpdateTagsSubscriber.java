package com.vallalia.travelplan.activity;

import android.app.Activity;

import com.vallalia.travelplan.network.api.result.BaseEmptyResult;

import rx.Subscriber;

/**
 * Result of saving the tags of a favourite: on success the page closes with RESULT_OK and the
 * MINE list reloads when it shows again.
 */
class UpdateTagsSubscriber extends Subscriber<BaseEmptyResult> {

    private final MiAddTagActivity activity;

    UpdateTagsSubscriber(MiAddTagActivity activity) {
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
            com.vallalia.travelplan.fragment.MiMainFragment.isNeedRefresh = true;
            activity.setResult(Activity.RESULT_OK, new android.content.Intent());
            activity.finish();
        } else {
            activity.showToast(result.errorMsg);
        }
    }
}
