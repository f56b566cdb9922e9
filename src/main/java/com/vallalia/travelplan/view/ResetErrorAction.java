package com.vallalia.travelplan.view;

import android.util.Log;

import rx.functions.Action1;

/**
 * Error of the bottom Reset button's click stream: logged.
 */
final class ResetErrorAction implements Action1<Throwable> {
    private final DtFilterBar filterBar;

    ResetErrorAction(DtFilterBar filterBar) {
        this.filterBar = filterBar;
    }

    @Override
    public void call(Throwable throwable) {
        Log.e("DtFilterBar", "Reset click", throwable);
    }
}
