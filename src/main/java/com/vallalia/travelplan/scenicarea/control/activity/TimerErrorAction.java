/*
 * Error callback for an Rx timer subscription: the throwable is written to the error log under the
 * DestCountryActivity tag, and nothing else happens.
 */
package com.vallalia.travelplan.scenicarea.control.activity;

import android.util.Log;

import rx.functions.Action1;

/**
 * Error of the timer that opens the overview: logged.
 */
final class TimerErrorAction implements Action1<Throwable> {
    private final DestCountryActivity host;

    TimerErrorAction(DestCountryActivity host) {
        this.host = host;
    }

    @Override
    public void call(Throwable throwable) {
        Log.e("DestCountryActivity", "Error of the timer that opens the overview", throwable);
    }
}
