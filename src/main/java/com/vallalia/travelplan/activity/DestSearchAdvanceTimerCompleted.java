package com.vallalia.travelplan.activity;

import rx.functions.Action0;

/**
 * End of the resume timer of the search page; nothing is left to do.
 */
public class DestSearchAdvanceTimerCompleted implements Action0 {

    public DestSearchAdvanceTimerCompleted(DestSearchAdvanceActivity activity) {
    }

    @Override
    public void call() {
    }
}
