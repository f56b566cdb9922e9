package com.vallalia.travelplan.scenicarea.control.activity;

import android.support.v7.widget.RecyclerView;

/**
 * Scrolling a destination's plan list keeps the pull-to-refresh clear of the floating filter bar
 * (DestBookListActivity.updateStickyOffset) while that bar is laid out.
 */
final class ListScrollListener extends RecyclerView.OnScrollListener {
    private final DestBookListActivity activity;

    ListScrollListener(DestBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (activity.floatingFilterBar != null) {
            activity.updateStickyOffset(activity.floatingFilterBar);
        }
    }
}
