package com.vallalia.travelplan.activity;

import android.content.DialogInterface;

import com.vallalia.travelplan.R;

/**
 * "No" of the dialog shown when no non-stop flight was found: the list stays empty and says so.
 */
final class NoStopNegativeListener implements DialogInterface.OnClickListener {
    private final DtReserveFlightActivity activity;

    NoStopNegativeListener(DtReserveFlightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.stateMasker.setViewShown(9, activity.getString(R.string.dest_reserve_flight_error_text),
                R.drawable.atom_gl_error_image_flight_list);
    }
}
