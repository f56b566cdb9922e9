package com.vallalia.travelplan.activity;

import rx.functions.Action1;

/**
 * The delayed keyboard step failed; nothing else depends on it.
 */
class TimerErrorAction implements Action1<Throwable> {

    private final NtPoiIssueActivity activity;

    TimerErrorAction(NtPoiIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
    }
}
