package com.vallalia.travelplan.activity;

import android.support.v7.widget.RecyclerView;

/**
 * Scrolling the photo grid fades the title bar in over the header.
 */
public class MitoScrollListener extends RecyclerView.OnScrollListener {
    private final MtMitoListActivity activity;

    public MitoScrollListener(MtMitoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        activity.titleView.updateTitleAlpha();
    }
}
