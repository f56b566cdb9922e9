package com.vallalia.travelplan.activity;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.myinfo.util.AccountUtil;

/**
 * Result of the Weibo sign-in started by LrStrangerActivity: the values Weibo handed back go to the
 * app's own Weibo login page.
 */
class WeiboLoginListener implements WeiboAuthListener {

    private final LrStrangerActivity activity;

    WeiboLoginListener(LrStrangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle values) {
        activity.authorize(AccountUtil.buildSinaLoginUrl(activity, values), 3);
    }

    @Override
    public void onWeiboException(WeiboException e) {
        activity.showToast(activity.getString(R.string.lrFail));
    }

    @Override
    public void onCancel() {
    }
}
