package com.vallalia.travelplan.fragment;

import android.util.Log;

import rx.functions.Action1;

/**
 * A failed start timer only leaves the picker without its start hint.
 */
class AppendErrorAction implements Action1<Throwable> {

    private final OctopusAppendFragment fragment;

    AppendErrorAction(OctopusAppendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        Log.w("OctopusAppendFragment", "start failed", throwable);
    }
}
