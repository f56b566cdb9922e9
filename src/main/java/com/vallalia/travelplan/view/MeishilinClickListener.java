/*
 * Hands a tap on the header's single card to the RecommendBean's listener as the first entry of
 * the PoiMeishilinResult this listener was built with.
 */
package com.vallalia.travelplan.view;

import android.view.View;

import com.vallalia.travelplan.dest.view.adapter.DtPoiListAdapter;
import com.vallalia.travelplan.network.api.result.PoiMeishilinResult;

/**
 * The single Meishilin card of the header was tapped: the screen opens it.
 */
final class MeishilinClickListener implements View.OnClickListener {
    private final DtPoiListRecommendHeaderView headerView;
    private final DtPoiListAdapter.RecommendBean recommendBean;
    private final PoiMeishilinResult result;

    MeishilinClickListener(DtPoiListRecommendHeaderView headerView, DtPoiListAdapter.RecommendBean recommendBean,
            PoiMeishilinResult result) {
        this.headerView = headerView;
        this.recommendBean = recommendBean;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        // An empty list or a missing listener leaves the tap unhandled, and entries past the first
        // are never opened from here.
        if (recommendBean.listener != null && !result.getList().isEmpty()) {
            recommendBean.listener.openMeishilin(result.getList().get(0));
        }
    }
}
