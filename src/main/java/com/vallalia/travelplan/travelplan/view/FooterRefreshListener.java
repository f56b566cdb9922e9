package com.vallalia.travelplan.travelplan.view;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;

/**
 * A refresh listener handed to the list controllers; it answers the pull-down refresh and may
 * load more on pull-up. A plan list's listener may also be asked to confirm deleting a plan.
 */
public interface FooterRefreshListener extends HeaderRefreshListener {
    default void showDeleteDialog(PlanItemBean plan) {
    }
}
