package com.vallalia.travelplan.activity;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's action on the SMS code field logs in, when a code has been typed.
 */
class DynamicLoginEditorListener implements TextView.OnEditorActionListener {

    private final LrDynamicLoginActivity activity;

    DynamicLoginEditorListener(LrDynamicLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (activity.executorEnabled()) {
            activity.doDynamicLogin();
        }
        return true;
    }
}
