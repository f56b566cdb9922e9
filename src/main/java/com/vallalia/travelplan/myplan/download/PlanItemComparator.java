package com.vallalia.travelplan.myplan.download;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;

import java.util.Comparator;

/**
 * Orders downloaded plans by their update time, the latest first, then by id.
 */
public class PlanItemComparator implements Comparator<PlanItemBean> {

    @Override
    public int compare(PlanItemBean lhs, PlanItemBean rhs) {
        if (lhs.getUTime() != rhs.getUTime()) {
            return lhs.getUTime() > rhs.getUTime() ? -1 : 1;
        }
        return lhs.getId() < rhs.getId() ? -1 : (lhs.getId() == rhs.getId() ? 0 : 1);
    }
}
