package com.vallalia.travelplan.activity;

import android.util.Log;

import rx.functions.Action1;

/**
 * Error of the resume timer of the search page: only logged.
 */
public class DestSearchAdvanceTimerErrorAction implements Action1<Throwable> {

    public DestSearchAdvanceTimerErrorAction(DestSearchAdvanceActivity activity) {
    }

    @Override
    public void call(Throwable throwable) {
        Log.w("DestSearchAdvance", String.valueOf(throwable));
    }
}
