package com.vallalia.travelplan.travelplan.control.activity;

import android.view.View;

/**
 * While the name field has focus the date wheel is out of the way.
 */
class TitleFocusListener implements View.OnFocusChangeListener {

    private final TrEnInfoActivity activity;

    TitleFocusListener(TrEnInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && activity.dateWheelView != null) {
            activity.dateWheelView.setVisibility(View.GONE);
        }
    }
}
