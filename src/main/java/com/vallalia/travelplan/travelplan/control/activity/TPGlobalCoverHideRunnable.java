package com.vallalia.travelplan.travelplan.control.activity;

import android.view.View;

import com.vallalia.travelplan.R;

/**
 * Hides the landscape cover of the plan viewer once it has been seen.
 */
class TPGlobalCoverHideRunnable implements Runnable {

    private final TPGlobalActivity activity;

    TPGlobalCoverHideRunnable(TPGlobalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.yGlobalHoriConvertView == null) {
            return;
        }
        View cover = activity.yGlobalHoriConvertView.findViewById(R.id.yHoriCoverContainer);
        if (cover != null) {
            cover.setVisibility(View.GONE);
        }
    }
}
