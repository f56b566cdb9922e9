package com.vallalia.travelplan.travelplan.control.activity;

import android.view.View;

/**
 * "Cancel" on the date wheel: the wheel closes and the start date stays.
 */
class WheelCancelListener implements View.OnClickListener {

    private final TrEnInfoActivity activity;

    WheelCancelListener(TrEnInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dateWheelView.setVisibility(View.GONE);
    }
}
