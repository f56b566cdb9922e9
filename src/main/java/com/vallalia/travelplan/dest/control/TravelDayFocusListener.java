package com.vallalia.travelplan.dest.control;

import android.view.View;

/**
 * Leaving the travel days box: the reference price is asked again for the days entered.
 */
final class TravelDayFocusListener implements View.OnFocusChangeListener {
    private final DtFlightAddCheapNotifyActivity activity;

    TravelDayFocusListener(DtFlightAddCheapNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.requestRefPrice();
        }
    }
}
