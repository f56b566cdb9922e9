package com.vallalia.travelplan.travelplan.view;

import android.view.View;

/**
 * The card was tapped, so the plan opens.
 */
class PlanItemClickListener implements View.OnClickListener {

    private final PlanItemView view;

    PlanItemClickListener(PlanItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        PlanItemView.openPlan(view);
    }
}
