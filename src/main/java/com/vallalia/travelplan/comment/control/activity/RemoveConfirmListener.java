package com.vallalia.travelplan.comment.control.activity;

import android.content.DialogInterface;

import com.vallalia.travelplan.comment.delegate.dc.CtRemoveDelegateDC;
import com.vallalia.travelplan.common.util.TaskUtility;

/**
 * Confirmed removal of the review open in the detail view: comment/delete is sent for it, and
 * CtSelfOutActivity.onLoadFinish handles the answer.
 */
class RemoveConfirmListener implements DialogInterface.OnClickListener {

    private final CtSelfOutActivity activity;

    RemoveConfirmListener(CtSelfOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TaskUtility.cancel(activity.ctRemoveDelegateDC);
        activity.ctRemoveDelegateDC = new CtRemoveDelegateDC(activity.getApplicationContext());
        activity.ctRemoveDelegateDC.setNetworkDelegateInterface(activity);
        activity.ctRemoveDelegateDC.execute(activity.currentComment.id);
    }
}
