package com.vallalia.travelplan.view;

import android.util.Log;

import rx.functions.Action1;

/**
 * Error of the tagAll click stream: logged, the tab stays as it is.
 */
final class TagAllErrorAction implements Action1<Throwable> {
    private final DtFilterBar filterBar;

    TagAllErrorAction(DtFilterBar filterBar) {
        this.filterBar = filterBar;
    }

    @Override
    public void call(Throwable throwable) {
        Log.e("DtFilterBar", "tagAll click", throwable);
    }
}
