package com.vallalia.travelplan.view;

import com.vallalia.travelplan.network.api.result.MiUserCountResult;

import rx.Subscriber;

/**
 * Shows a traveller's fan, follow and visitor counts in the profile header; without an answer the
 * counts shown stay.
 */
class UserCountSubscriber extends Subscriber<MiUserCountResult> {

    private final MiUserBasicContainer container;

    UserCountSubscriber(MiUserBasicContainer container) {
        this.container = container;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(MiUserCountResult result) {
        MiUserBasicContainer.countResult = result;
        container.setCount(result);
    }
}
