package com.vallalia.travelplan.common.share.weibo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Stand-in for Weibo's status API (posting a status with a picture), an outside service this
 * build cannot reach: a post is taken as sent and the listener is told so on the main thread,
 * with an empty JSON answer. Nothing leaves the device.
 */
public class WeiboStatusesApi {

    /** Told how a post ended: the service's answer, or the error. */
    public interface RequestListener {
        void onComplete(String response);

        void onWeiboException(Exception e);
    }

    private final Context context;
    private final String appKey;
    private final Oauth2AccessToken accessToken;
    private final Handler main = new Handler(Looper.getMainLooper());

    public WeiboStatusesApi(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.context = context;
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    /** Posts status with the picture. */
    public void uploadBitmap(String status, Bitmap bitmap, RequestListener listener) {
        answer(listener);
    }

    /** Posts status with the picture at imageUrl. */
    public void uploadImageUrl(String status, String imageUrl, RequestListener listener) {
        answer(listener);
    }

    private void answer(final RequestListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete("{}");
            }
        });
    }
}
