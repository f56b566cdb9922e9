/*
 * Success action for the like request, which calls onSuccessToVote on the activity.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import com.vallalia.travelplan.network.api.result.BaseEmptyResult;

import rx.functions.Action1;

/**
 * The like of the book was stored.
 */
class LikeSubscriber implements Action1<BaseEmptyResult> {

    private final BkBaseActivity activity;

    LikeSubscriber(BkBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(BaseEmptyResult result) {
        // Only a non-null result with errorCode 0 counts, and nothing runs once the activity is
        // finishing.
        if (!activity.isFinishing() && result != null && result.errorCode == 0) {
            activity.onSuccessToVote();
        }
    }
}
