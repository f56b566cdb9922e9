package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.network.api.result.FavIsCollectedResult;

import rx.Subscriber;

/**
 * For a favourite opened for editing: its current tags are put in the input area, then the user's
 * own tags are loaded.
 */
class IsCollectedSubscriber extends Subscriber<FavIsCollectedResult> {

    private final MiAddTagActivity activity;

    IsCollectedSubscriber(MiAddTagActivity activity) {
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
    public void onNext(FavIsCollectedResult result) {
        activity.loadingMasker.setViewShown(1);
        if (result.isCollected && result.tags != null) {
            for (String tag : result.tags) {
                activity.addEditText.setText(tag);
                activity.addCurrentTag();
            }
            activity.addEditText.setText("");
        }
        activity.loadCollectTags();
    }
}
