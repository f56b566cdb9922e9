/*
 * Receives the size of the waiting upload and asks, in a dialog, whether to go on over the mobile
 * network. Both buttons release the switch lock on the NtImageProcess singleton. Only the cancel
 * button first sets the process's cancel flag.
 */
package com.vallalia.travelplan.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.delegate.NtImageProcess;

import rx.functions.Action1;

/**
 * The upload waits because the phone is on a mobile network: the user chooses to go on (the
 * waiting upload is released) or to stop it.
 */
class NoteMainGprsAction implements Action1<Integer> {

    private final NoteMainActivity activity;

    NoteMainGprsAction(NoteMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Integer size) {
        // The value can arrive after the screen started closing. Showing a dialog on a finishing
        // activity can throw, so nothing is shown.
        if (activity.isFinishing()) {
            return;
        }
        // Because the dialog is not cancelable, back or an outside tap cannot close it. The lock
        // is released only through one of the two buttons.
        new AlertDialog.Builder(activity).setCancelable(false)
                .setTitle(R.string.atom_gl_Operate)
                .setMessage(activity.getString(R.string.notes_upload_on_mobile_network, size))
                .setNegativeButton(R.string.atom_gl_Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NtImageProcess process = NtImageProcess.getInstance(activity.getApplicationContext());
                        // The flag is set before unBindSwitchLock, so it is already in place when
                        // the waiting work is released.
                        process.setCancel(true);
                        process.unBindSwitchLock();
                    }
                })
                .setPositiveButton(R.string.atom_gl_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NtImageProcess.getInstance(activity.getApplicationContext()).unBindSwitchLock();
                    }
                }).show();
    }
}
