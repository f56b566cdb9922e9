package com.lantalio.hy.env;

/**
 * The app's environment as the hybrid framework needs it.
 */
public interface IHyEnv {

	boolean isRelease();

	/** The app's URL scheme, e.g. for "scheme://hy?url=". */
	String getScheme();
}
