package com.vallalia.travelplan.toplist.view;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.model.DcTagResult;

import java.util.List;

/**
 * What the top list presenter tells its screen.
 */
public interface TopListView {
    void onTagDataLoaded(List<DcTagResult.DcTag> list);

    /**
     * A page of lists; total is the number of lists the search has in all.
     */
    void onListLoaded(List<PlanItemBean> beanList, int total);

    void onLoadError();

    /**
     * A page was shown; more tells whether the next page starts after the loaded ones.
     */
    void onPrefetchRequested(boolean more);
}
