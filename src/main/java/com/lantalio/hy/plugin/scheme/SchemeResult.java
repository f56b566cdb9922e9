package com.lantalio.hy.plugin.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lantalio.hy.util.scheme.IHyStandaloneScheme;
import com.lantalio.hy.util.scheme.SchemeDispatcherControler;

/**
 * Opens non-web URLs met by a hybrid web view.
 */
public class SchemeResult {

	/**
	 * 0: a web URL, left to the web view. 1: opened here (by the app's handler, or as a VIEW
	 * intent for tel:, sms:, mailto: and app schemes).
	 */
	public static int openStandaloneScheme(Context context, String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		if (scheme == null || "http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)
				|| "about".equals(scheme) || "javascript".equals(scheme) || "data".equals(scheme)) {
			return 0;
		}
		IHyStandaloneScheme standalone = SchemeDispatcherControler.getInstance().getHyStandaloneScheme();
		if (standalone != null && standalone.openScheme(context, url) != 0) {
			return 1;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return 1;
	}
}
