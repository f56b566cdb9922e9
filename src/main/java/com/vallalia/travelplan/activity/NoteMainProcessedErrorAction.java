package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.dest.util.Logger;

import rx.functions.Action1;

/**
 * The refresh after an upload run failed; the list keeps what it shows.
 */
class NoteMainProcessedErrorAction implements Action1<Throwable> {

    private final NoteMainActivity activity;

    NoteMainProcessedErrorAction(NoteMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        Logger.debug("processed::%s", throwable);
    }
}
