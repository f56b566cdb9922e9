package com.vallalia.travelplan.common.util;

import com.vallalia.travelplan.travelplan.util.StringUtil;

/**
 * String helpers of the common package; the same work as travelplan.util.StringUtil.
 */
public class StringUtility {

	public static boolean isEmpty(CharSequence text) {
		return StringUtil.isEmpty(text);
	}

	public static String join(String... parts) {
		return StringUtil.join(parts);
	}

	public static int toInt(String text, int defaultValue) {
		return StringUtil.parseInt(text, defaultValue);
	}

}
