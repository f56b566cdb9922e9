package com.vallalia.travelplan.activity;

import android.content.DialogInterface;

import java.util.List;

/**
 * "Yes" of the dialog shown when no non-stop flight was found: the flights with stops are shown.
 */
final class NoStopPositiveListener implements DialogInterface.OnClickListener {
    private final DtReserveFlightActivity activity;
    private final List results;

    NoStopPositiveListener(DtReserveFlightActivity activity, List results) {
        this.activity = activity;
        this.results = results;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.flightPriceAdapter.getItems().addAll(results);
        activity.flightPriceAdapter.notifyDataSetChanged();
        if (activity.refreshing) {
            activity.flightList.scrollToPosition(0);
        }
    }
}
