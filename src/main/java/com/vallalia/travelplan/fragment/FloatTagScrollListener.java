package com.vallalia.travelplan.fragment;

import android.support.v7.widget.RecyclerView;

/**
 * Floating tag bar: while the user drags it, the tag bar inside the feed follows by the same
 * distance, so both show the same tags.
 */
final class FloatTagScrollListener extends RecyclerView.OnScrollListener {
    private final DcDiscoverFragment fragment;

    FloatTagScrollListener(DcDiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.isFloatViewScroll = false;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView fixed = fragment.dcDiscoverRecyclerAdapter == null ? null : fragment.dcDiscoverRecyclerAdapter.getFixedTagRecycler();
        if (fragment.isFixedViewScroll || dx == 0 || fixed == null) {
            return;
        }
        fragment.isFloatViewScroll = true;
        fixed.scrollBy(dx, 0);
    }
}
