/*
 * Converts dp to whole pixels, rounding half up: 3dp at density 1.5 gives 5.
 */
package com.lantalio.atom.browser.util;

import android.content.Context;

public class BitmapHelper {

	public static int dip2px(Context context, int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}
}
