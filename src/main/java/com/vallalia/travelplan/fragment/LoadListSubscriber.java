package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.network.api.result.CommentListResult;

import rx.Subscriber;

/**
 * Hands a loaded comment page, or the failure, back to the list fragment.
 */
class LoadListSubscriber extends Subscriber<CommentListResult> {

    private final CtBaseFragment fragment;

    LoadListSubscriber(CtBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        fragment.cOnLoadListDataError(e);
    }

    @Override
    public void onNext(CommentListResult result) {
        fragment.cOnLoadListDataSuccess(result);
    }
}
