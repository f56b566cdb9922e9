package com.lantalio.hy.plugin.share;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The app's share channels (WeChat, Moments, Weibo, SMS, email) as hybrid pages use them.
 */
public interface IShare {

	void share(Context context, String platform, String title, String content, String url, Bitmap bitmap);
}
