/*
 * Shows a short toast for a QQ share that completed or failed.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.vallalia.travelplan.R;

/**
 * The outcome of sharing the plan to QQ.
 */
class TPGlobalQQShareListener implements IUiListener {

    private final TPGlobalActivity activity;

    TPGlobalQQShareListener(TPGlobalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {
        Toast.makeText(activity, R.string.share_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(UiError error) {
        Toast.makeText(activity, R.string.share_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * A cancelled share shows nothing.
     */
    @Override
    public void onCancel() {
    }
}
