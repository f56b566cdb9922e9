package com.vallalia.travelplan.travelplan.control.activity;

import rx.functions.Action1;

/**
 * The next page could not be loaded; the page counter goes back so the next try asks again.
 */
class LoadMoreErrorListener implements Action1<Throwable> {

    private final BkCreatedListActivity activity;

    LoadMoreErrorListener(BkCreatedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        activity.planCreatedContainer.finishRefresh();
        if (activity.pageNo > 0) {
            activity.pageNo--;
        }
    }
}
