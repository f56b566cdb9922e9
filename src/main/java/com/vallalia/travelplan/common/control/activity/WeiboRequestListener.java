package com.vallalia.travelplan.common.control.activity;

import android.app.Activity;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.share.weibo.WeiboStatusesApi;

/**
 * The end of a Weibo post from WeiboShareHandleActivity: on success the share is reported to the
 * app's server when the caller asked for it, and the screen closes with RESULT_OK; on failure a
 * toast says so and the send button works again.
 */
final class WeiboRequestListener implements WeiboStatusesApi.RequestListener {

    private final WeiboShareHandleActivity activity;

    WeiboRequestListener(WeiboShareHandleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String response) {
        ToastUtil.show(activity, R.string.share_success);
        if (activity.isNeedCallback) {
            activity.shareCallback();
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onWeiboException(Exception e) {
        ToastUtil.show(activity, R.string.share_failed);
        if (activity.weiboShareProgressBar != null) {
            activity.weiboShareProgressBar.setVisibility(View.GONE);
        }
        if (activity.weiboShareSend != null) {
            activity.weiboShareSend.setClickable(true);
        }
    }
}
