/*
 * Writes debug and error lines under one fixed tag; String.valueOf turns a null message into the
 * text "null".
 */
package com.lantalio.tools.log;

import android.util.Log;

/**
 * Log output of the maker's libraries.
 */
public class LogHelper {

	private static final String TAG = "LogHelper";

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void error(Throwable e) {
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}
}
