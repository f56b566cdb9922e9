package com.vallalia.travelplan.dest.control;

import android.content.DialogInterface;

import com.vallalia.travelplan.dest.control.bean.DtFlightCheapListResult;
import com.vallalia.travelplan.dest.control.dc.DtFlightCheapDeleteDC;

/**
 * "OK" of the delete dialog of a low-fare alert: the alert at the pressed position is deleted on
 * the server (the answer comes back to the screen's onLoadFinish).
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final DtFlightCheapNotifyActivity activity;
    private final int position;

    DeleteConfirmListener(DtFlightCheapNotifyActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (position < 0 || position >= activity.adapter.getList().size()) {
            return;
        }
        DtFlightCheapListResult model = (DtFlightCheapListResult) activity.adapter.getList().get(position);
        activity.stateMasker.setViewShown(5);
        activity.deleteTask = new DtFlightCheapDeleteDC(activity);
        activity.deleteTask.setNetworkDelegateInterface(activity);
        activity.deleteTask.execute(model.id);
    }
}
