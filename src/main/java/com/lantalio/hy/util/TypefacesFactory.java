/*
 * Gives the hybrid icon font from assets, cached by FontUtils.
 */
package com.lantalio.hy.util;

import android.content.Context;
import android.graphics.Typeface;

public class TypefacesFactory {

	public static Typeface getHyTtf(Context context) {
		return FontUtils.getTypeface(context, "fonts/atom_browser-app.ttf");
	}
}
