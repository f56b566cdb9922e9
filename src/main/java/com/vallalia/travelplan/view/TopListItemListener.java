/*
 * Passes a tapped item of the header's top list row to the recommend bean's listener through
 * addPlanItem, the same call the single-card listener makes for its first entry.
 */
package com.vallalia.travelplan.view;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.dest.view.adapter.DtPoiListAdapter;
import com.vallalia.travelplan.dest.view.adapter.TopListAdapter;
import com.vallalia.travelplan.network.api.result.BookSearchResult;

/**
 * A guide card of the header's top list row was tapped: the screen opens the guide.
 */
final class TopListItemListener implements TopListAdapter.OnItemClickListener {
    private final DtPoiListRecommendHeaderView headerView;
    private final DtPoiListAdapter.RecommendBean recommendBean;
    private final BookSearchResult result;

    TopListItemListener(DtPoiListRecommendHeaderView headerView, DtPoiListAdapter.RecommendBean recommendBean,
            BookSearchResult result) {
        this.headerView = headerView;
        this.recommendBean = recommendBean;
        this.result = result;
    }

    @Override
    public void onItemClick(int position, Object item) {
        // The adapter hands items over as Object, and only a PlanItemBean can be added, so any
        // other item or a missing listener makes the tap do nothing; position is not used.
        if (recommendBean.listener != null && item instanceof PlanItemBean) {
            recommendBean.listener.addPlanItem((PlanItemBean) item);
        }
    }
}
