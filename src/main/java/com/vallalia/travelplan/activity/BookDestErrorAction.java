package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.dest.util.Logger;

import rx.functions.Action1;

/**
 * The note's destinations could not be read; the reader shows none.
 */
class BookDestErrorAction implements Action1<Throwable> {

    private final NtAdvanceActivity activity;

    BookDestErrorAction(NtAdvanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        Logger.debug("book/dest::%s", throwable);
    }
}
