package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.network.api.result.ClientUgcResult;

import rx.Subscriber;

/**
 * Result of liking a comment: success tells the list fragment, a refused like shows the
 * server's message.
 */
class VoteSubscriber extends Subscriber<ClientUgcResult> {

    private final CtBaseFragment fragment;

    VoteSubscriber(CtBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        fragment.showToast(R.string.network_err);
    }

    @Override
    public void onNext(ClientUgcResult result) {
        if (result.errorCode == 0) {
            fragment.cOnVoteSuccess();
        } else {
            fragment.showToast(result.errorMsg);
        }
    }
}
