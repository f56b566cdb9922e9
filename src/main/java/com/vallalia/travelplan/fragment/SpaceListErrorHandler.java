package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.home.control.TravelApplication;

import rx.functions.Action1;

/**
 * A failed page of the private-letter list stops the spinner and shows the error masker; load-more
 * stays on for a retry.
 */
class SpaceListErrorHandler implements Action1<Throwable> {

    private final CtSpaceFragment fragment;

    SpaceListErrorHandler(CtSpaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        fragment.ctSwipeContainer.setRefreshing(false);
        fragment.ctSwipeContainer.setCanLoadMore(true);
        fragment.pShowStateMasker(9, TravelApplication.getResString(R.string.network_err));
    }
}
