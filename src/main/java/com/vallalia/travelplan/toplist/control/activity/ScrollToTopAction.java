package com.vallalia.travelplan.toplist.control.activity;

import rx.functions.Action1;

/**
 * Shortly after a refreshed first page is shown: the list is put back at its top.
 */
final class ScrollToTopAction implements Action1<Long> {
    private final TLAlbumListActivity activity;

    ScrollToTopAction(TLAlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Long tick) {
        if (activity.recyclerView != null) {
            activity.recyclerView.scrollToPosition(0);
        }
    }
}
