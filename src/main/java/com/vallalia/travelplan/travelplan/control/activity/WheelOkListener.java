package com.vallalia.travelplan.travelplan.control.activity;

import android.view.View;

import com.vallalia.travelplan.common.util.DateFormatUtility;

import java.text.ParseException;

/**
 * "OK" on the date wheel: the picked date goes into the start date field and the wheel closes.
 */
class WheelOkListener implements View.OnClickListener {

    private final TrEnInfoActivity activity;

    WheelOkListener(TrEnInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            if (activity.dateWheelView.getSelectedDate() != null) {
                activity.editStartDate.setText(DateFormatUtility.formatDate(
                        activity.dateWheelView.getSelectedDate().getTime(), "yyyy年MM月dd日"));
            }
        } catch (ParseException e) {
            // The field keeps its date.
        }
        activity.dateWheelView.setVisibility(View.GONE);
    }
}
