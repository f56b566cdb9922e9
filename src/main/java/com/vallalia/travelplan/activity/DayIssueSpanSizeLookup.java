package com.vallalia.travelplan.activity;

import android.support.v7.widget.GridLayoutManager;

/**
 * The day editor's grid: the title takes a whole row, the styles two per row.
 */
class DayIssueSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final NtDayIssueActivity activity;

    DayIssueSpanSizeLookup(NtDayIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        return position == 0 ? activity.gridLayoutManager.getSpanCount() : 1;
    }
}
