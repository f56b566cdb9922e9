package com.lantalio.hy.debug;

/**
 * Whether the hybrid debug tools are on.
 */
public class DebugConfig {

	public static boolean isEnabled() {
		return DebugSettingHelper.isDebugOpen();
	}
}
