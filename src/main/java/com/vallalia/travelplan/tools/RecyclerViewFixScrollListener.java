package com.vallalia.travelplan.tools;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.vallalia.travelplan.utils.RecyclerViewScroller;

/**
 * Scrolls a list so a row ends at the top: a smooth scroll first, then (once the scroll has
 * stopped) a fix so the row sits exactly at the top even when it was below the visible rows.
 */
public class RecyclerViewFixScrollListener extends RecyclerView.OnScrollListener {

    private final RecyclerView recyclerView;
    private int pendingPosition = -1;

    private RecyclerViewFixScrollListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static RecyclerViewFixScrollListener attach(RecyclerView recyclerView) {
        return new RecyclerViewFixScrollListener(recyclerView);
    }

    public void scrollToPosition(int position) {
        pendingPosition = position;
        recyclerView.smoothScrollToPosition(position);
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && pendingPosition >= 0) {
            int position = pendingPosition;
            pendingPosition = -1;
            if (!(view.getLayoutManager() instanceof LinearLayoutManager)
                    || ((LinearLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition() != position) {
                RecyclerViewScroller.scrollTo(view, position);
            }
        }
    }
}
