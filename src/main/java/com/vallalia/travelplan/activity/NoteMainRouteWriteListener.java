package com.vallalia.travelplan.activity;

import android.content.DialogInterface;
import android.view.View;

import com.vallalia.travelplan.R;

/**
 * "Write" on the no-route-days prompt: opens the basic info page where the route days are set; its
 * result (1918 for the draft button, 1919 for issue) replays the tapped button.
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
        NtCategoryActivity.from(activity, activity.book, activity.dbId, target.getId() == R.id.ntDraft ? 1918 : 1919);
    }
}
