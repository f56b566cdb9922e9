package com.vallalia.travelplan.fragment;

import android.support.v7.widget.RecyclerView;

/**
 * Tag bar inside the feed: while the user drags it, the floating tag bar follows by the same
 * distance, so both show the same tags.
 */
final class FixedTagScrollListener extends RecyclerView.OnScrollListener {
    private final DcDiscoverFragment fragment;

    FixedTagScrollListener(DcDiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.isFixedViewScroll = false;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (fragment.isFloatViewScroll || dx == 0) {
            return;
        }
        fragment.isFixedViewScroll = true;
        fragment.getRecyclerView().scrollBy(dx, 0);
    }
}
