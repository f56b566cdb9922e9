package com.vallalia.travelplan.dest.control;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The travel days changed while the box is not being typed in (filled from an alert being
 * edited): the reference price is asked again. Typed changes wait for the box to lose focus.
 */
final class TravelDayTextWatcher implements TextWatcher {
    private final DtFlightAddCheapNotifyActivity activity;

    TravelDayTextWatcher(DtFlightAddCheapNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0 && !activity.travelDaysInput.hasFocus()) {
            activity.requestRefPrice();
        }
    }
}
