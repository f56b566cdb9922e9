/*
 * Keeps a static, duplicate-free list of cookie sync listeners and calls each one on sync.
 */
package com.lantalio.hy.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Cookie sync of the pull-refresh web views: every listener writes its cookies on sync.
 */
public class HyCookieManager {

	private static final List<CookieSyncListener> listeners = new ArrayList<CookieSyncListener>();

	public static void addSyncListener(CookieSyncListener listener) {
		// Duplicates are found by equals, so adding the same listener twice registers it once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static void removeSyncListener(CookieSyncListener listener) {
		listeners.remove(listener);
	}

	public static void syncCookies() {
		// Iterating a copy lets a listener remove itself in onSync without breaking the loop.
		for (CookieSyncListener listener : new ArrayList<CookieSyncListener>(listeners)) {
			listener.onSync();
		}
	}

	public static void setCookie(String domain, String name, String value) {
		HyWebSynCookieUtil.setCookie(domain, name, value);
	}
}
