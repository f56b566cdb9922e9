/*
 * Key handler for AboutActivity's upgrade dialog that turns the back key into leaving the page.
 */
package com.vallalia.travelplan.myinfo.control.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key on the (not cancelable) upgrade dialog closes the about page.
 */
class KeyDismissListener implements DialogInterface.OnKeyListener {

    private final AboutActivity activity;

    KeyDismissListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key release counts, so one press acts once. Returning true consumes it, while
        // every other key returns false to the dialog's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            activity.finish();
            return true;
        }
        return false;
    }
}
