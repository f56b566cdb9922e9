package com.vallalia.travelplan.view;

import android.view.View;

import com.vallalia.travelplan.dest.view.adapter.DtPoiListAdapter;

/**
 * The sort button of the list's filter bar opens the matching menu of the screen.
 */
final class SortClickListener implements View.OnClickListener {
    private final DtPoiListFilterMenuView menuView;
    private final DtPoiListAdapter.RecommendBean recommendBean;

    SortClickListener(DtPoiListFilterMenuView menuView, DtPoiListAdapter.RecommendBean recommendBean) {
        this.menuView = menuView;
        this.recommendBean = recommendBean;
    }

    @Override
    public void onClick(View v) {
        if (recommendBean.listener != null) {
            recommendBean.listener.expandSortMenu();
        }
    }
}
