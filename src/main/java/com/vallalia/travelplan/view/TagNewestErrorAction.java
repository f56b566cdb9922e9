package com.vallalia.travelplan.view;

import android.util.Log;

import rx.functions.Action1;

/**
 * Error of the tagNewest click stream: logged, the tab stays as it is.
 */
final class TagNewestErrorAction implements Action1<Throwable> {
    private final DtFilterBar filterBar;

    TagNewestErrorAction(DtFilterBar filterBar) {
        this.filterBar = filterBar;
    }

    @Override
    public void call(Throwable throwable) {
        Log.e("DtFilterBar", "tagNewest click", throwable);
    }
}
