package com.vallalia.travelplan.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Scrolls a list so that a row sits at its top (the POI list brings its filter bar row up before
 * a menu opens under it).
 */
public final class ListScrollHelper {

    private ListScrollHelper() {
    }

    public static void scrollTo(RecyclerView recyclerView, int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else if (layoutManager != null) {
            layoutManager.scrollToPosition(position);
        }
    }
}
