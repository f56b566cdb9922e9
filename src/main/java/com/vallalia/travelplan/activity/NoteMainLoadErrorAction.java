/*
 * Error half of the book fetch-and-decode chain. Unless the screen is closing, it tells the data
 * proxy to show its error state.
 */
package com.vallalia.travelplan.activity;

import rx.functions.Action1;

/**
 * Decoding the fetched book failed.
 */
class NoteMainLoadErrorAction implements Action1<Throwable> {

    private final NoteMainActivity activity;

    NoteMainLoadErrorAction(NoteMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        if (!activity.isFinishing()) {
            activity.bProxy.bOnDataError();
        }
    }
}
