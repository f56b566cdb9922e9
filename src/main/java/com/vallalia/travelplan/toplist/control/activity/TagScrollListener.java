package com.vallalia.travelplan.toplist.control.activity;

import android.support.v7.widget.RecyclerView;

/**
 * Tag bar of the top lists: once the user scrolls it, the city picker closes so it does not cover
 * the tags.
 */
final class TagScrollListener extends RecyclerView.OnScrollListener {
    private final TLAlbumListActivity activity;

    TagScrollListener(TLAlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && activity.targetCityShown) {
            activity.hideTargetCity();
        }
    }
}
