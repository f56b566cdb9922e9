package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.dest.util.Logger;

import rx.functions.Action1;

/**
 * The recommendations could not be read; the reader shows none.
 */
class BookRecommendErrorAction implements Action1<Throwable> {

    private final NtAdvanceActivity activity;

    BookRecommendErrorAction(NtAdvanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        Logger.debug("book/recommend::%s", throwable);
    }
}
