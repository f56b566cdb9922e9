package com.vallalia.travelplan.fragment;

import rx.Subscriber;

/**
 * 30 seconds after the "no plan" toast of the older DEST page: the toast may show again.
 */
public class PlanTimeoutSubscriber extends Subscriber<Long> {
    private final DtMainFragment fragment;

    public PlanTimeoutSubscriber(DtMainFragment fragment) {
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
        fragment.noPlanShownCount = 0;
    }
}
