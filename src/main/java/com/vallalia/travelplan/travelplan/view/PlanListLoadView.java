/*
 * Lets a loader drive a paged plan list: it passes in the plans to show and switches loading more
 * and the no-more-data notice on or off.
 */
package com.vallalia.travelplan.travelplan.view;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.net.LoadCallback;

import java.util.List;

/**
 * A screen showing plans page by page.
 */
public interface PlanListLoadView extends LoadCallback {
    void updateAdapter(List<PlanItemBean> beans);

    void setLoadMoreEnable(boolean enabled);

    void setNoMoreDataEnable(boolean enabled);
}
