package com.lantalio.env;

/**
 * The app's build environment, as the debug tools ask for it.
 */
public class EnvConfig {

	private static EnvConfig instance = new EnvConfig();

	public static EnvConfig getInstance() {
		return instance;
	}

	public boolean isRelease() {
		return GlobalEnv.getInstance().isRelease();
	}
}
