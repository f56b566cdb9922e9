package com.vallalia.travelplan.travelplan.control.activity;

import android.content.DialogInterface;

import com.vallalia.travelplan.travelplan.delegate.dc.BkConvertDelegateDC;

/**
 * Confirm button of the "convert this trip into a note" dialog: locks the screen and sends the
 * book id to /book/convert; the activity's onLoadFinish opens the converted note.
 */
public class ConvertConfirmListener implements DialogInterface.OnClickListener {

    private final BkTripActivity activity;

    public ConvertConfirmListener(BkTripActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setLockUpContainerVisible(true);
        activity.bkConvertDelegateDC = new BkConvertDelegateDC(activity.getApplicationContext());
        activity.bkConvertDelegateDC.setNetworkDelegateInterface(activity);
        activity.bkConvertDelegateDC.execute(activity.bkOverview.getBkId());
    }
}
