package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.network.api.result.BaseEmptyResult;

import rx.Subscriber;

/**
 * Result of sending a private letter: a sent letter is added to the end of the conversation and
 * the input is cleared; a refused one shows the server's message.
 */
class ReplySubscriber extends Subscriber<BaseEmptyResult> {

    private final CtSpaceDetailActivity activity;
    private final String content;

    ReplySubscriber(CtSpaceDetailActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        activity.showToast(activity.getString(R.string.network_err));
    }

    @Override
    public void onNext(BaseEmptyResult result) {
        if (result.errorCode == 0) {
            activity.updateAdapterList(content);
            activity.ctInputContainer.clearFocus();
        } else {
            activity.showToast(result.errorMsg);
        }
    }
}
