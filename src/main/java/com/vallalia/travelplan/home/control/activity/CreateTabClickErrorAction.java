/*
 * Logs an error from the create tab's click stream under the home screen's class name, so the
 * error is recorded rather than thrown.
 */
package com.vallalia.travelplan.home.control.activity;

import com.vallalia.travelplan.dest.util.Logger;

import rx.functions.Action1;

/**
 * An error of the create tab's click stream: logged.
 */
class CreateTabClickErrorAction implements Action1<Throwable> {
    private final HomeActivity activity;

    CreateTabClickErrorAction(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable e) {
        // A null message is logged as the text "null".
        Logger.logError(activity.getClass().getSimpleName(), String.valueOf(e.getMessage()));
    }
}
