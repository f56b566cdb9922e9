package com.vallalia.travelplan.home.control.activity;

import com.vallalia.travelplan.dest.util.Logger;

import rx.functions.Action1;

/**
 * Start-up work failed: logged; the home screen works without it.
 */
class InitErrorAction implements Action1<Throwable> {
    private final HomeActivity activity;

    InitErrorAction(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable e) {
        Logger.logError(activity.getClass().getSimpleName(), "init failed: " + e.getMessage());
    }
}
