package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.network.api.result.BaseEmptyResult;

import rx.functions.Action1;

/**
 * The route was stored: the issued note's success page opens (its 1917 result unwinds back).
 */
class AvenueSubscriber implements Action1<BaseEmptyResult> {

    private final NtAvenueActivity activity;

    AvenueSubscriber(NtAvenueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(BaseEmptyResult result) {
        activity.pShowStateMasker(1);
        if (result != null && result.errorCode != 0) {
            activity.showToast(result.errorMsg);
            return;
        }
        NtIssueSuccessActivity.from(activity, activity.dbId, activity.book);
    }
}
