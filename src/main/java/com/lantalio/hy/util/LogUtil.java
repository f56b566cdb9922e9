/*
 * Logs at info, debug and error levels, muted by the same release check as HyLog.
 */
package com.lantalio.hy.util;

import android.util.Log;

/**
 * Log output of the hybrid framework; silent in release builds.
 */
public class LogUtil {

	public static void i(String tag, String msg) {
		if (!HyLog.isRelease()) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (!HyLog.isRelease()) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (!HyLog.isRelease()) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg, Exception e) {
		if (!HyLog.isRelease()) {
			Log.e(tag, String.valueOf(msg), e);
		}
	}

	public static void e(Exception e) {
		if (!HyLog.isRelease()) {
			// The fixed tag "HyLog" is used; a null exception message prints as "null".
			Log.e("HyLog", String.valueOf(e.getMessage()), e);
		}
	}
}
