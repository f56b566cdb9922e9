/*
 * Asks the POI list fragment for its next page when a downward scroll shows the last row. It
 * remembers the item count at which it asked, so each list length triggers at most one request.
 */
package com.vallalia.travelplan.dest.control.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Scrolling down to the last row of the POI list asks for the next page, once per list length.
 */
final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private final DtPoiListQFragment fragment;
    /**
     * -1 matches no real count, so the first time the end is reached always asks.
     */
    private int requestedAtCount = -1;

    LoadMoreScrollListener(DtPoiListQFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0 || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        int count = lm.getItemCount();
        // Example: with 20 rows, reaching row 19 asks once. Further scrolling is ignored until a
        // new page changes the count, say to 40.
        if (count > 0 && lm.findLastVisibleItemPosition() >= count - 1 && count != requestedAtCount) {
            requestedAtCount = count;
            fragment.onLoadMoreRequested();
        }
    }
}
