/*
 * Error callback of CtPushFragment's message request: the swipe container's spinner is stopped
 * first, then the state masker is shown with code 9 and the network-error string.
 */
package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.home.control.TravelApplication;

import rx.functions.Action1;

/**
 * A failed request stops the spinner and shows the error masker.
 */
class PushErrorSubscriber implements Action1<Throwable> {

    private final CtPushFragment fragment;

    PushErrorSubscriber(CtPushFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        fragment.ctSwipeContainer.setRefreshing(false);
        fragment.pShowStateMasker(9, TravelApplication.getResString(R.string.network_err));
    }
}
