/*
 * Error callback of DestMainFragment's panel timer: the throwable's string is logged with Logger.d
 * under the fragment's TAG, and the constructor keeps nothing.
 */
package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.dest.util.Logger;

import rx.functions.Action1;

/**
 * Error of the timer: only logged.
 */
public class ShowTargetPanelErrorAction implements Action1<Throwable> {

    public ShowTargetPanelErrorAction(DestMainFragment fragment) {
    }

    @Override
    public void call(Throwable throwable) {
        Logger.d(DestMainFragment.TAG, String.valueOf(throwable));
    }
}
