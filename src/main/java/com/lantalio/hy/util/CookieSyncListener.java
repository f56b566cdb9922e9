/*
 * HyCookieManager.syncCookies calls onSync on each registered listener.
 */
package com.lantalio.hy.util;

public interface CookieSyncListener {
	void onSync();
}
