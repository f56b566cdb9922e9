package com.vallalia.travelplan.activity;

import rx.functions.Action1;

/**
 * The places could not be loaded: the error state is shown.
 */
class PoiListErrorAction implements Action1<Throwable> {

    private final NtPoiListActivity activity;

    PoiListErrorAction(NtPoiListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        if (!activity.isFinishing()) {
            activity.pShowStateMasker(3);
        }
    }
}
