package com.vallalia.travelplan.dest.view;

import android.view.View;

/**
 * A tap on the whole card opens the plan.
 */
class ItemClickListener implements View.OnClickListener {

	private final DtPlanItemView view;

	ItemClickListener(DtPlanItemView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.openDetail();
	}
}
