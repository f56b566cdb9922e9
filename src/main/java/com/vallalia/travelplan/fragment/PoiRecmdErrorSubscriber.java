/*
 * Error callback for CtBatchFragment's recommendation request: it only prints the stack trace, and
 * the adapter keeps whatever it already showed.
 */
package com.vallalia.travelplan.fragment;

import rx.functions.Action1;

/**
 * A failed recommendation request leaves the list empty.
 */
class PoiRecmdErrorSubscriber implements Action1<Throwable> {

    private final CtBatchFragment fragment;

    PoiRecmdErrorSubscriber(CtBatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        throwable.printStackTrace();
    }
}
