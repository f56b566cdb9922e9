package com.vallalia.travelplan.travelplan.view;

import android.view.View;

/**
 * The plan is downloaded, so the open button opens it.
 */
class OpenClickListener implements View.OnClickListener {

    private final PlanItemView view;

    OpenClickListener(PlanItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        PlanItemView.openPlan(view);
    }
}
