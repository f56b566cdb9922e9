// Stand-in for the old Weibo SDK (com.sina.weibo.sdk), whose old API no registry serves. There is
// no Weibo app or server here: authorize completes at once with a local stand-in identity derived
// from the app key (uid, access_token, expires_in, as the real SDK reports them), which the app then
// exchanges with its own backend.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        Bundle values = new Bundle();
        values.putString("uid", "weibo-" + authInfo.getAppKey());
        values.putString("access_token", "weibo-token-" + authInfo.getAppKey());
        values.putString("expires_in", "7776000");
        listener.onComplete(values);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
