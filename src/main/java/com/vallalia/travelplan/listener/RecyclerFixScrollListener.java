package com.vallalia.travelplan.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Scrolls a RecyclerView so that a chosen row ends up at the top: smoothScrollToPosition only
 * brings a row below the screen to the bottom, so the rest of the move is made once scrolling
 * stops.
 */
public class RecyclerFixScrollListener extends RecyclerView.OnScrollListener {

    private final RecyclerView recyclerView;
    private int pendingPosition = -1;

    protected RecyclerFixScrollListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static RecyclerFixScrollListener create(RecyclerView recyclerView) {
        return new RecyclerFixScrollListener(recyclerView);
    }

    public void scrollToPosition(int position) {
        pendingPosition = position;
        recyclerView.smoothScrollToPosition(position);
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE || pendingPosition < 0) {
            return;
        }
        int position = pendingPosition;
        pendingPosition = -1;
        if (view.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
            int first = manager.findFirstVisibleItemPosition();
            if (position >= first && position - first < view.getChildCount()) {
                view.scrollBy(0, view.getChildAt(position - first).getTop());
            }
        }
    }
}
