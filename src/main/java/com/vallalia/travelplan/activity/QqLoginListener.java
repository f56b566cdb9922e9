package com.vallalia.travelplan.activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.vallalia.travelplan.R;

import org.json.JSONObject;

/**
 * Result of the QQ sign-in started by LrStrangerActivity: the open id, token and lifetime go on to
 * the app's own QQ login.
 */
class QqLoginListener implements IUiListener {

    private final LrStrangerActivity activity;

    QqLoginListener(LrStrangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {
        JSONObject json = (JSONObject) response;
        activity.getSessionByQQ(json.optString("openid"), json.optString("access_token"), json.optLong("expires_in"));
    }

    @Override
    public void onError(UiError error) {
        activity.showToast(activity.getString(R.string.lrFail));
    }

    @Override
    public void onCancel() {
    }
}
