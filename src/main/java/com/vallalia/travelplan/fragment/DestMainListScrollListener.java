package com.vallalia.travelplan.fragment;

import android.support.v7.widget.RecyclerView;

/**
 * Scrolling of the DEST page's list: the title bar turns opaque once the list has left its top,
 * and clear again back at the top.
 */
public class DestMainListScrollListener extends RecyclerView.OnScrollListener {
    private final DestMainFragment fragment;

    public DestMainListScrollListener(DestMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        fragment.onTitleBarChangeRequired(recyclerView.canScrollVertically(-1));
    }
}
