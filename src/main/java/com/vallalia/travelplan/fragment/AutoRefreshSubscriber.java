package com.vallalia.travelplan.fragment;

import rx.Subscriber;

/**
 * Reloads the TOUCH tab page once the start-up delay has passed, if the tab is showing.
 */
class AutoRefreshSubscriber extends Subscriber<Long> {

    final GlHyCommunityFragment fragment;

    AutoRefreshSubscriber(GlHyCommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(Long tick) {
        fragment.reloadIfPending(true);
    }
}
