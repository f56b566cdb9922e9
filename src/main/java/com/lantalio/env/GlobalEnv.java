package com.lantalio.env;

import com.lantalio.hy.ProjectManager;

/**
 * The app's build environment for the maker's libraries.
 */
public class GlobalEnv {

	private static GlobalEnv instance = new GlobalEnv();

	public static GlobalEnv getInstance() {
		return instance;
	}

	public boolean isRelease() {
		return ProjectManager.getInstance().isRelease();
	}
}
