package com.vallalia.travelplan.view;

import android.support.v7.widget.RecyclerView;

import com.vallalia.travelplan.dest.view.adapter.DtPoiListAdapter;

/**
 * Horizontal scrolling of the header's album row: while it scrolls the list header is kept fully
 * in view.
 */
final class AlbumScrollListener extends RecyclerView.OnScrollListener {
    private final DtPoiListRecommendHeaderView headerView;
    private final DtPoiListAdapter.RecommendBean recommendBean;

    AlbumScrollListener(DtPoiListRecommendHeaderView headerView, DtPoiListAdapter.RecommendBean recommendBean) {
        this.headerView = headerView;
        this.recommendBean = recommendBean;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && headerView.getParent() instanceof RecyclerView) {
            DtPoiListAdapter.scrollHeaderToTop((RecyclerView) headerView.getParent());
        }
    }
}
