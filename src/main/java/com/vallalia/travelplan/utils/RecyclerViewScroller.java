/*
 * Scrolls a list to a row, putting that row at the top for linear layouts.
 */
package com.vallalia.travelplan.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Scrolls a list so the given row is at the top.
 */
public class RecyclerViewScroller {

    public static void scrollTo(RecyclerView recyclerView, int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            // Other layout managers only bring the row into view, so it need not land at the top.
            recyclerView.scrollToPosition(position);
        }
    }
}
