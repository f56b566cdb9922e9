package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.dest.util.Logger;

import rx.functions.Action1;

/**
 * The delayed view count was not delivered; the header keeps its text.
 */
class AppendNextAction implements Action1<Throwable> {

    private final NtAdvanceActivity activity;

    AppendNextAction(NtAdvanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        Logger.debug("viewCount::%s", throwable);
    }
}
