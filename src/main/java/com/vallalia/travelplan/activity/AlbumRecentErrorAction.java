package com.vallalia.travelplan.activity;

import android.util.Log;

import rx.functions.Action1;

/**
 * A recent entry could not be stored: only logged.
 */
public class AlbumRecentErrorAction implements Action1<Throwable> {

    @Override
    public void call(Throwable throwable) {
        Log.w("RecentLook", String.valueOf(throwable));
    }
}
