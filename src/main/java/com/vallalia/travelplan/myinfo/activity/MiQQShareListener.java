/*
 * QQ share callback for MiInvActivity. Only a failure reaches the user, as a toast; a finished or
 * cancelled share leaves the screen as it is.
 */
package com.vallalia.travelplan.myinfo.activity;

import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Result of sharing the invitation to QQ; a failed share shows QQ's message.
 */
class MiQQShareListener implements IUiListener {

    private final MiInvActivity activity;
    private final Bundle params;

    MiQQShareListener(MiInvActivity activity, Bundle params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onError(UiError error) {
        // The toast text is the message carried by QQ's UiError.
        activity.showToast(error.errorMessage);
    }

    @Override
    public void onCancel() {
    }
}
