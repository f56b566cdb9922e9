package com.vallalia.travelplan.home.control.activity;

import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.network.api.result.BaseEmptyResult;

import rx.Subscriber;

/**
 * Reports of a push's scheme click (app/click): only logged, the screen has already been opened.
 */
class AppClickSubscriber extends Subscriber<BaseEmptyResult> {
    private final HomeActivity activity;

    AppClickSubscriber(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.logError(activity.getClass().getSimpleName(), "app/click failed: " + e.getMessage());
    }

    @Override
    public void onNext(BaseEmptyResult result) {
    }
}
