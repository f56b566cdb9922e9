/*
 * Hands a tap on the recommend header's ad picture to the RecommendBean's listener, together with
 * the ad of the PoiMeishilinResult this listener was built with.
 */
package com.vallalia.travelplan.view;

import android.view.View;

import com.vallalia.travelplan.dest.view.adapter.DtPoiListAdapter;
import com.vallalia.travelplan.network.api.result.PoiMeishilinResult;

/**
 * The Meishilin ad picture of the header was tapped: the screen opens the ad.
 */
final class MeishilinAdClickListener implements View.OnClickListener {
    private final DtPoiListRecommendHeaderView headerView;
    private final DtPoiListAdapter.RecommendBean recommendBean;
    private final PoiMeishilinResult result;

    MeishilinAdClickListener(DtPoiListRecommendHeaderView headerView, DtPoiListAdapter.RecommendBean recommendBean,
            PoiMeishilinResult result) {
        this.headerView = headerView;
        this.recommendBean = recommendBean;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        // getAd is read at tap time; if there is no listener or no ad, the tap is ignored.
        if (recommendBean.listener != null && result.getAd() != null) {
            recommendBean.listener.openAd(result.getAd());
        }
    }
}
