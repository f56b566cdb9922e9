package com.vallalia.travelplan.common.control.activity;

import android.app.Activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * The result of the QQ share started by QQShareHandleActivity: the screen reports success
 * (RESULT_OK) or not (RESULT_CANCELED) to its caller and closes.
 */
final class QQShareListener implements IUiListener {

    private final QQShareHandleActivity activity;

    QQShareListener(QQShareHandleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onError(UiError error) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    @Override
    public void onCancel() {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
