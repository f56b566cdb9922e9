/*
 * Error half of the mobile-network prompt subscription. The failure only goes to the debug log, so
 * no dialog appears and the lock is not released here.
 */
package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.dest.util.Logger;

import rx.functions.Action1;

/**
 * The mobile-network prompt could not be shown.
 */
class NoteMainGprsErrorAction implements Action1<Throwable> {

    private final NoteMainActivity activity;

    NoteMainGprsErrorAction(NoteMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        Logger.debug("processWithGPRS::%s", throwable);
    }
}
