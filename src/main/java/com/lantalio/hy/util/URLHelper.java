package com.lantalio.hy.util;

import android.net.Uri;
import android.text.TextUtils;

public class URLHelper {

	/** Local images are asked for as "...?hy_local_img=<path>"; the path is the original. */
	private static final String LOCAL_IMAGE_KEY = "hy_local_img";

	public static String getImgOriginUrl(String url) {
		try {
			String path = Uri.parse(url).getQueryParameter(LOCAL_IMAGE_KEY);
			if (!TextUtils.isEmpty(path)) {
				return path;
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return url;
	}

	public static String getHybridId(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		// The "hybridId" parameter names the project; without one the page's host does.
		try {
			Uri uri = Uri.parse(url);
			String hybridId = uri.getQueryParameter("hybridId");
			return TextUtils.isEmpty(hybridId) ? uri.getHost() : hybridId;
		} catch (Exception e) {
			return null;
		}
	}
}
