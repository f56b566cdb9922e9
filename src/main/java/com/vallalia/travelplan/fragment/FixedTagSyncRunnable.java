package com.vallalia.travelplan.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Posted when the tag panel closes: the tag bar inside the feed is put at the same tag as the
 * floating one.
 */
final class FixedTagSyncRunnable implements Runnable {
    private final DcDiscoverFragment fragment;

    FixedTagSyncRunnable(DcDiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        RecyclerView floating = fragment.getRecyclerView();
        RecyclerView fixed = fragment.dcDiscoverRecyclerAdapter == null ? null : fragment.dcDiscoverRecyclerAdapter.getFixedTagRecycler();
        if (floating == null || fixed == null) {
            return;
        }
        int first = ((LinearLayoutManager) floating.getLayoutManager()).findFirstVisibleItemPosition();
        if (first >= 0) {
            ((LinearLayoutManager) fixed.getLayoutManager()).scrollToPositionWithOffset(first, 0);
        }
    }
}
