/*
 * Error half of the like request on a traveller's page. Any failure only shows the generic
 * network-error toast, and the like button is not touched.
 */
package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.R;

import rx.functions.Action1;

/**
 * A failed like request shows the network error.
 */
class NoteLikeErrorSubscriber implements Action1<Throwable> {

    private final MiUserInfoActivity activity;

    NoteLikeErrorSubscriber(MiUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        activity.showToast(activity.getString(R.string.network_err));
    }
}
