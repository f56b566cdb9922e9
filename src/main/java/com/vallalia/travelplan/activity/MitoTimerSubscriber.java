package com.vallalia.travelplan.activity;

import rx.Subscriber;

/**
 * 200 ms after a reloaded first page: the grid is back at its header.
 */
public class MitoTimerSubscriber extends Subscriber<Long> {
    private final MtMitoListActivity activity;

    public MitoTimerSubscriber(MtMitoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(Long tick) {
        activity.titleView.scrollToTop();
    }
}
