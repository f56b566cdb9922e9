package com.vallalia.travelplan.dest.view;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;

/**
 * Told when the user confirms deleting a plan card after a long press.
 */
public interface DelListener {
	void onDelete(PlanItemBean planItemBean);
}
