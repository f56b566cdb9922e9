/*
 * Keeps the splash from hanging when its timer stream fails: the error is logged and the home
 * screen opens. The guide pages are skipped this time.
 */
package com.vallalia.travelplan.home.control.activity;

import com.vallalia.travelplan.dest.util.Logger;

import rx.functions.Action1;

/**
 * The splash's timer failed: the home screen opens anyway.
 */
class WelcomeErrorAction implements Action1<Throwable> {
    private final WelcomeActivity activity;

    WelcomeErrorAction(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable e) {
        Logger.logError(WelcomeActivity.TAG, String.valueOf(e.getMessage()));
        // Nothing opens if the splash is already closing.
        if (!activity.isFinishing()) {
            activity.openHomeAndFinish();
        }
    }
}
