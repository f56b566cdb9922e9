/*
 * Writes debug and error log lines only when ProjectManager does not report a release build.
 */
package com.lantalio.hy.util;

import android.util.Log;

import com.lantalio.hy.ProjectManager;

/**
 * Debug log of the hybrid web view; silent in release builds.
 */
public class HyLog {

	/**
	 * Package-private so LogUtil can use the same release check.
	 */
	static boolean isRelease() {
		return ProjectManager.getInstance().isRelease();
	}

	public static void debug(String tag, String msg) {
		if (!isRelease()) {
			// String.valueOf turns a null message into "null" before it reaches Log.
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void error(String tag, String msg) {
		if (!isRelease()) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg, Exception e) {
		if (!isRelease()) {
			Log.e(tag, String.valueOf(msg), e);
		}
	}
}
