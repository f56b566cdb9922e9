package com.vallalia.travelplan.toplist.control.smartlist;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;

import java.util.List;

/**
 * What the smart list presenter tells its screen.
 */
public interface SmartListCallback {
    void showItems(List<PlanItemBean> list, int total);

    /**
     * plusOne: a page arrived, so the next request starts after the items shown.
     */
    void updateOffset(boolean plusOne);

    void onLoadFailed();
}
