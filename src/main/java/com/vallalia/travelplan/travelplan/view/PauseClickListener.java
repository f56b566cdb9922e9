package com.vallalia.travelplan.travelplan.view;

import android.view.View;

/**
 * The download runs: a tap stops it (it can be started again).
 */
class PauseClickListener implements View.OnClickListener {

    private final PlanItemView view;

    PauseClickListener(PlanItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.dc != null) {
            view.dc.stop(view.context, 1);
            view.dc = null;
        }
        PlanItemView.showDownloadable(view);
    }
}
