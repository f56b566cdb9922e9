package com.lantalio.atom.browser.patch.schemeparse;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lantalio.atom.browser.HyWebBaseActivity;

/**
 * Turns overseas sight links: scheme://sightoversea?url=... into the hybrid page scheme the pooled activities open: the page URL goes under
 * "params" as HY_SCHEME + url, the other parameters of a scheme link are kept.
 */
public class SightoverseaScheme {

	public SightoverseaScheme(Uri uri, Bundle params) {
		String url = uri.getQueryParameter("url");
		boolean linkIsPage = TextUtils.isEmpty(url);
		if (linkIsPage) {
			url = uri.toString();
		}
		StringBuilder builder = new StringBuilder(HyWebBaseActivity.HY_SCHEME);
		builder.append(Uri.encode(url));
		if (!linkIsPage) {
			for (String key : uri.getQueryParameterNames()) {
				if (!"url".equals(key)) {
					builder.append("&").append(key).append("=").append(Uri.encode(uri.getQueryParameter(key)));
				}
			}
		}
		params.putString("params", builder.toString());
	}
}
