package com.vallalia.travelplan.activity;

import rx.functions.Action1;

/**
 * The notes could not be loaded: the error state offers a retry.
 */
class LoadListErrorAction implements Action1<Throwable> {

    private final NtCreateListActivity activity;

    LoadListErrorAction(NtCreateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        activity.pShowAlphaLoading(false);
        activity.bookCreatedContainer.finishRefresh();
        activity.pShowStateMasker(3);
    }
}
