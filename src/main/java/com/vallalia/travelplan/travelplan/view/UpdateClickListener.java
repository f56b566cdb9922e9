package com.vallalia.travelplan.travelplan.view;

import android.view.View;

/**
 * A newer version is out, so the update button downloads it again.
 */
class UpdateClickListener implements View.OnClickListener {

    private final PlanItemView view;

    UpdateClickListener(PlanItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        PlanItemView.startDownload(view);
    }
}
