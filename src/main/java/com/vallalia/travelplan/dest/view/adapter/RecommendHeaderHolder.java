package com.vallalia.travelplan.dest.view.adapter;

import com.vallalia.travelplan.adapter.BaseItemHolder;
import com.vallalia.travelplan.view.DtPoiListRecommendHeaderView;

/**
 * Row 14 of a POI list: the recommend header (Meishilin, guides, albums).
 */
public class RecommendHeaderHolder extends BaseItemHolder {
    protected final DtPoiListRecommendHeaderView headerView;

    public RecommendHeaderHolder(DtPoiListRecommendHeaderView headerView) {
        super(headerView);
        this.headerView = headerView;
    }

    public void bind(DtPoiListAdapter.RecommendBean recommendBean) {
        headerView.bind(recommendBean);
    }
}
