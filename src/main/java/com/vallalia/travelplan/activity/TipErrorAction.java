package com.vallalia.travelplan.activity;

import rx.functions.Action1;

/**
 * The tips could not be offered; the title can still be written by hand.
 */
class TipErrorAction implements Action1<Throwable> {

    private final NtExperienceIssueActivity activity;

    TipErrorAction(NtExperienceIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
    }
}
