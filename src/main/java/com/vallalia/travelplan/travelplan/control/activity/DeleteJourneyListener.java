/*
 * Delete button of the journey editor. It shows a dialog with the tren_delete message, and only
 * the OK button calls the activity's deleteElement. Cancel has no listener, so it just closes the
 * dialog.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.vallalia.travelplan.R;

/**
 * The delete button of the editor: after a confirmation the journey entry is deleted.
 */
class DeleteJourneyListener implements View.OnClickListener {

    private final TrEnIssueActivity activity;

    DeleteJourneyListener(TrEnIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.tren_delete)
                .setNegativeButton(R.string.atom_gl_Cancel, null)
                .setPositiveButton(R.string.atom_gl_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only after the user confirms, so a tap on the delete button alone
                        // never deletes.
                        activity.deleteElement();
                    }
                }).show();
    }
}
