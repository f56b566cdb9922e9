package com.lantalio.hy.util;

/**
 * Page load timing of the hybrid web views.
 */
public class LoadStats {

	private static long loadStart;

	public static void onLoadStart() {
		loadStart = System.currentTimeMillis();
	}

	public static long getLoadStart() {
		return loadStart;
	}
}
