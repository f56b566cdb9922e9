package com.vallalia.travelplan.activity;

import rx.functions.Action1;

/**
 * The recommendations could not be read; the list stays empty and the search still works.
 */
class RecmdPoiErrorAction implements Action1<Throwable> {

    private final NtPoiIssueActivity activity;

    RecmdPoiErrorAction(NtPoiIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        if (!activity.isFinishing()) {
            activity.pShowStateMasker(1);
        }
    }
}
