package com.lantalio.framework.utils;

import android.content.res.Resources;

/**
 * Sizes given in dp turned into pixels of the device's screen.
 */
public class BitmapHelper {

	public static int dip2px(float dip) {
		return (int) (px(dip) + 0.5f);
	}

	public static float px(float dip) {
		return dip * Resources.getSystem().getDisplayMetrics().density;
	}
}
