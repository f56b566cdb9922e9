/*
 * On a tap, passes the first entry of the search result's list to the recommend bean's listener
 * through addPlanItem.
 */
package com.vallalia.travelplan.view;

import android.view.View;

import com.vallalia.travelplan.dest.view.adapter.DtPoiListAdapter;
import com.vallalia.travelplan.network.api.result.BookSearchResult;

/**
 * The single guide card of the header was tapped: the screen opens the guide.
 */
final class TopListClickListener implements View.OnClickListener {
    private final DtPoiListRecommendHeaderView headerView;
    private final DtPoiListAdapter.RecommendBean recommendBean;
    private final BookSearchResult result;

    TopListClickListener(DtPoiListRecommendHeaderView headerView, DtPoiListAdapter.RecommendBean recommendBean,
            BookSearchResult result) {
        this.headerView = headerView;
        this.recommendBean = recommendBean;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        // The tap is skipped while no listener is set or the list is empty, which also keeps
        // get(0) from throwing on an empty list.
        if (recommendBean.listener != null && !result.list.isEmpty()) {
            recommendBean.listener.addPlanItem(result.list.get(0));
        }
    }
}
