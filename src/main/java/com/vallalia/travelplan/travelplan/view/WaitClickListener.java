package com.vallalia.travelplan.travelplan.view;

import android.view.View;

/**
 * The download waits its turn: a tap takes it out of the queue.
 */
class WaitClickListener implements View.OnClickListener {

    private final PlanItemView view;

    WaitClickListener(PlanItemView view) {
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
