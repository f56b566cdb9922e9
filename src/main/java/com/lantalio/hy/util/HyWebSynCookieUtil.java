package com.lantalio.hy.util;

import android.webkit.CookieManager;

/**
 * Writes the app's cookies into the web view cookie store. The registered callback supplies
 * them on each sync.
 */
public class HyWebSynCookieUtil {

	public interface ISyncCookie {
		void onSync();
	}

	private static ISyncCookie syncCookie;

	public static void setSyncCookieCallback(ISyncCookie callback) {
		syncCookie = callback;
	}

	public static void synCookie() {
		if (syncCookie != null) {
			syncCookie.onSync();
		}
	}

	public static void setCookie(String domain, String name, String value) {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(domain, name + "=" + value + "; domain=" + domain + "; path=/");
		cookieManager.flush();
	}
}
