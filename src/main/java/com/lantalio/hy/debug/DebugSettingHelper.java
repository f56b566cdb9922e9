/*
 * Reads and writes three boolean debug switches in a private preferences file, opened fresh from
 * the ProjectManager context on each call. The getters supply the defaults: debug off, the domain
 * switch on, crash log off.
 */
package com.lantalio.hy.debug;

import android.content.Context;
import android.content.SharedPreferences;

import com.lantalio.hy.ProjectManager;

/**
 * The debug tool switches, kept in preferences.
 */
public class DebugSettingHelper {

	static final String PREFS = "pub_hy_debug_setting";
	static final String KEY_DEBUG_OPEN = "debugOpen";
	static final String KEY_QUNAR_DOMAIN = "qunarDomain";
	static final String KEY_CRASH_LOG = "crashLog";

	static SharedPreferences prefs() {
		return ProjectManager.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static boolean isDebugOpen() {
		return prefs().getBoolean(KEY_DEBUG_OPEN, false);
	}

	/** Whether only the maker's domains may open as hybrid pages (the default). */
	public static boolean isQunarDomen() {
		return prefs().getBoolean(KEY_QUNAR_DOMAIN, true);
	}

	public static boolean isCrashLogEnabled() {
		return prefs().getBoolean(KEY_CRASH_LOG, false);
	}

	/**
	 * Writes with apply, so the disk write happens later, but later reads in this process already
	 * see the new value.
	 */
	static void set(String key, boolean value) {
		prefs().edit().putBoolean(key, value).apply();
	}
}
