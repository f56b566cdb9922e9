package com.vallalia.travelplan.activity;

import rx.functions.Action1;

/**
 * The next page could not be loaded; the page counter goes back so the next try asks again.
 */
class LoadMoreErrorAction implements Action1<Throwable> {

    private final NtCreateListActivity activity;

    LoadMoreErrorAction(NtCreateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        activity.bookCreatedContainer.finishRefresh();
        if (activity.pageNo > 0) {
            activity.pageNo--;
        }
    }
}
