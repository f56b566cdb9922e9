package com.vallalia.travelplan.myinfo.control.activity;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.myinfo.util.AccountUtil;

/**
 * Result of the Weibo sign-in started by LoginActivity: the values Weibo handed back go to the
 * app's own Weibo login page.
 */
class SinaAuthListener implements WeiboAuthListener {

    private final LoginActivity activity;

    SinaAuthListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle values) {
        activity.startThirdPartyOauth(AccountUtil.buildSinaLoginUrl(activity, values), 3);
    }

    @Override
    public void onWeiboException(WeiboException e) {
        ToastUtil.show(activity, R.string.mi_third_party_login_failed);
    }

    @Override
    public void onCancel() {
    }
}
