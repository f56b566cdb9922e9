package com.vallalia.travelplan.view;

import android.util.Log;

import rx.functions.Action1;

/**
 * Error of the tagElite click stream: logged, the tab stays as it is.
 */
final class TagEliteErrorAction implements Action1<Throwable> {
    private final DtFilterBar filterBar;

    TagEliteErrorAction(DtFilterBar filterBar) {
        this.filterBar = filterBar;
    }

    @Override
    public void call(Throwable throwable) {
        Log.e("DtFilterBar", "tagElite click", throwable);
    }
}
