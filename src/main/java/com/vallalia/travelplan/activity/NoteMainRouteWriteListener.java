package com.vallalia.travelplan.activity;

import android.content.DialogInterface;
import android.view.View;

/**
 * "Write" on the no-route-days prompt: opens the basic info page where the route days are set.
 */
class NoteMainRouteWriteListener implements DialogInterface.OnClickListener {

    private final NoteMainActivity activity;
    private final View target;

    NoteMainRouteWriteListener(NoteMainActivity activity, View target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        NtBasicActivity.from(activity, activity.dbId, activity.book);
    }
}
