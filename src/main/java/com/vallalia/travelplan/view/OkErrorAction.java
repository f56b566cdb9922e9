package com.vallalia.travelplan.view;

import android.util.Log;

import rx.functions.Action1;

/**
 * Error of the bottom Ok button's click stream: logged.
 */
final class OkErrorAction implements Action1<Throwable> {
    private final DtFilterBar filterBar;

    OkErrorAction(DtFilterBar filterBar) {
        this.filterBar = filterBar;
    }

    @Override
    public void call(Throwable throwable) {
        Log.e("DtFilterBar", "Ok click", throwable);
    }
}
