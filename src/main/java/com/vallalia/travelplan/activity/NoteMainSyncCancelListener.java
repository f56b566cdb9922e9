package com.vallalia.travelplan.activity;

import android.content.DialogInterface;

import com.vallalia.travelplan.common.db.impl.BkOverviewDao;
import com.vallalia.travelplan.delegate.NtImageProcess;
import com.vallalia.travelplan.model.NtImageProcessStatus;

/**
 * "Cancel" on the changed-on-server prompt: the local copy is kept and takes the server's update
 * time, then image processing starts and the issue button is enabled, as when nothing changed.
 */
class NoteMainSyncCancelListener implements DialogInterface.OnClickListener {

    private final NoteMainActivity activity;
    private final long timestamp;

    NoteMainSyncCancelListener(NoteMainActivity activity, long timestamp) {
        this.activity = activity;
        this.timestamp = timestamp;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity.bkOverview != null) {
            activity.bkOverview.uTime = timestamp;
            new BkOverviewDao(activity.getApplicationContext()).update(activity.bkOverview);
        }
        activity.hasCallbackProcessDone = false;
        NtImageProcess.getInstance(activity.getApplicationContext()).work(activity.bkOverview,
                activity, NtImageProcessStatus.PRIVACY.weight());
        activity.ntIssue.setOnClickListener(activity);
    }
}
