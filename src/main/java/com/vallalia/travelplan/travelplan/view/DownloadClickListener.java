/*
 * Holds its PlanItemView and, on a tap, passes it to the static PlanItemView.startDownload; the
 * tapped view argument is not used.
 */
package com.vallalia.travelplan.travelplan.view;

import android.view.View;

/**
 * The download button starts the offline download.
 */
class DownloadClickListener implements View.OnClickListener {

    private final PlanItemView view;

    DownloadClickListener(PlanItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        PlanItemView.startDownload(view);
    }
}
