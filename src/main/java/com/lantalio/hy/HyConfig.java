/*
 * Holds one shared setting for the pull-refresh web views, the mixed content mode, which is
 * WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE until it is set. isRelease answers from
 * ProjectManager, so it is false while no IHyEnv is set.
 */
package com.lantalio.hy;

import android.webkit.WebSettings;

/**
 * Settings of the pull-refresh web views.
 */
public class HyConfig {

	private static HyConfig instance = new HyConfig();

	private int mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE;

	public static HyConfig getInstance() {
		return instance;
	}

	public static boolean isRelease() {
		return ProjectManager.getInstance().isRelease();
	}

	public int getMixedContentMode() {
		return mixedContentMode;
	}

	public void setMixedContentMode(int mixedContentMode) {
		this.mixedContentMode = mixedContentMode;
	}
}
