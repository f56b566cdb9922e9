package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.network.api.result.ClientUgcResult;

import rx.Subscriber;

/**
 * Result of posting a comment or reply: success reloads the list, a refused post shows the
 * server's message.
 */
class CreateDataSubscriber extends Subscriber<ClientUgcResult> {

    private final CtBaseFragment fragment;

    CreateDataSubscriber(CtBaseFragment fragment) {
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
            fragment.cOnCreateDataSuccess();
        } else {
            fragment.showToast(result.errorMsg);
        }
    }
}
