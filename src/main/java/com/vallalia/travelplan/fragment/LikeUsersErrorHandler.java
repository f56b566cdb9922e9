package com.vallalia.travelplan.fragment;

import rx.functions.Action1;

/**
 * A failed like-users request leaves the header without names.
 */
class LikeUsersErrorHandler implements Action1<Throwable> {

    private final CtBookFragment fragment;

    LikeUsersErrorHandler(CtBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        throwable.printStackTrace();
    }
}
