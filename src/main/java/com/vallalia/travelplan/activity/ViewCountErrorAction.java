package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.dest.util.Logger;

import rx.functions.Action1;

/**
 * The delayed view count was not delivered; the header keeps its text.
 */
class ViewCountErrorAction implements Action1<Throwable> {

    private final NtAdvanceActivity activity;

    ViewCountErrorAction(NtAdvanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        Logger.debug("viewCount::%s", throwable);
    }
}
