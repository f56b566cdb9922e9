package com.vallalia.travelplan.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The landscape list: the cover overlay goes away once the user scrolls the elements.
 */
class GalaxyScrollListener extends RecyclerView.OnScrollListener {

    private final NtAdvanceActivity activity;

    GalaxyScrollListener(NtAdvanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dx != 0 && activity.ntGalaxyCoverContainer.getVisibility() == View.VISIBLE) {
            activity.ntGalaxyCoverContainer.setVisibility(View.GONE);
        }
    }
}
