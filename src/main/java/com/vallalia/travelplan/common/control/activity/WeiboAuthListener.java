/*
 * Turns the Bundle returned by the Weibo sign-in into an Oauth2AccessToken, checks it, stores it
 * in shared preferences and on WeiboShareHandleActivity, then sends the pending post through the
 * activity's send methods. Exceptions and cancellation only show a toast.
 */
package com.vallalia.travelplan.common.control.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ToastUtil;

/**
 * The end of the Weibo sign-in started by WeiboShareHandleActivity: the token is kept where the
 * screen reads it next time ("com_weibo_sdk_android": uid, access_token, expires_in as the time it
 * runs out), and the post the user asked for is sent. A failed or cancelled sign-in sends
 * nothing.
 */
final class WeiboAuthListener implements com.sina.weibo.sdk.auth.WeiboAuthListener {

    private final WeiboShareHandleActivity activity;

    WeiboAuthListener(WeiboShareHandleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle values) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(values.getString("uid", ""));
        token.setToken(values.getString("access_token", ""));
        long expiresIn = 0L;
        try {
            expiresIn = Long.parseLong(values.getString("expires_in", "0"));
        } catch (NumberFormatException e) {
            // stays 0: expired
        }
        // expires_in is a lifetime in seconds, so it becomes an absolute time in milliseconds:
        // "7200" taken at time T gives T + 7,200,000.
        token.setExpiresTime(System.currentTimeMillis() + expiresIn * 1000L);
        // An invalid session stops here: nothing is stored and mAccessToken keeps its old value.
        if (!token.isSessionValid()) {
            ToastUtil.show(activity, R.string.share_failed);
            return;
        }
        // apply saves in the background without blocking the sign-in callback.
        activity.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .putLong("expires_in", token.getExpiresTime())
                .apply();
        activity.mAccessToken = token;
        // Without a pending message or the content editor there is nothing to post, but the token
        // stays stored.
        if (activity.weiboShareMessage == null || activity.weiboShareContent == null) {
            return;
        }
        // A message carrying image bytes is decoded to a Bitmap and posted with the editor text;
        // otherwise the text is posted with the message's image URL.
        if (activity.weiboShareMessage.bitmapArr != null) {
            activity.sendImageMessageByApi(activity.weiboShareContent.getText().toString(),
                    BitmapFactory.decodeByteArray(activity.weiboShareMessage.bitmapArr, 0,
                            activity.weiboShareMessage.bitmapArr.length));
        } else {
            activity.sendMessageByApi(activity.weiboShareContent.getEditableText().toString(),
                    activity.weiboShareMessage.imageUrl);
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        ToastUtil.show(activity, R.string.share_failed);
    }

    @Override
    public void onCancel() {
        ToastUtil.show(activity, R.string.share_cancel);
    }
}
