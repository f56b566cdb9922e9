/*
 * Connects item clicks of the header's MeishilinAdapter row to the RecommendBean's listener, so
 * each tapped card is opened through the same openMeishilin call used for the single card.
 */
package com.vallalia.travelplan.view;

import com.vallalia.travelplan.dest.view.adapter.DtPoiListAdapter;
import com.vallalia.travelplan.dest.view.adapter.MeishilinAdapter;
import com.vallalia.travelplan.network.api.result.PoiMeishilinResult;

/**
 * A card of the header's Meishilin row was tapped: the screen opens it.
 */
final class MeishilinItemListener implements MeishilinAdapter.OnItemClickListener {
    private final DtPoiListRecommendHeaderView headerView;
    private final DtPoiListAdapter.RecommendBean recommendBean;
    private final PoiMeishilinResult result;

    MeishilinItemListener(DtPoiListRecommendHeaderView headerView, DtPoiListAdapter.RecommendBean recommendBean,
            PoiMeishilinResult result) {
        this.headerView = headerView;
        this.recommendBean = recommendBean;
        this.result = result;
    }

    @Override
    public void onItemClick(int position, Object item) {
        // The item arrives as a plain Object; null or anything other than a MeishilinBean fails
        // the instanceof check and is dropped, and the position is not used.
        if (recommendBean.listener != null && item instanceof PoiMeishilinResult.MeishilinBean) {
            recommendBean.listener.openMeishilin((PoiMeishilinResult.MeishilinBean) item);
        }
    }
}
