// Stand-in for the QQ open SDK (com.tencent.tauth.Tencent), which no registry serves. There is no
// QQ app or QQ server here: login completes at once with a local stand-in identity derived from the
// app id (openid, access_token, expires_in, as the real SDK reports them), which the app then
// exchanges with its own backend; a share completes at once without sending anything.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private static final long EXPIRES_IN = 7776000L;

    private final String appId;
    private String openId;
    private String accessToken;
    private long expiresIn;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return accessToken != null;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        openId = "qq-" + appId;
        accessToken = "qq-token-" + appId;
        expiresIn = EXPIRES_IN;
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", openId);
            response.put("access_token", accessToken);
            response.put("expires_in", expiresIn);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onComplete(response);
        return 0;
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
        expiresIn = 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onComplete(new JSONObject());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void releaseResource() {
    }
}
