package com.vallalia.travelplan.dest.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.vallalia.travelplan.adapter.BaseItemHolder;
import com.vallalia.travelplan.view.DtPoiListFilterMenuView;

/**
 * Row 15 of a POI list: the filter bar bound from the list's recommend bean.
 */
public class FilterMenuHolder extends BaseItemHolder {
    protected final DtPoiListFilterMenuView menuView;

    public FilterMenuHolder(DtPoiListFilterMenuView menuView) {
        super(menuView);
        this.menuView = menuView;
        // a row as wide as the list
        menuView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void bind(DtPoiListAdapter.RecommendBean recommendBean) {
        menuView.bindRecommend(recommendBean);
    }
}
