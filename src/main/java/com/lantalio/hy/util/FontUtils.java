/*
 * Loads typefaces from assets and caches them by path for the process lifetime.
 */
package com.lantalio.hy.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontUtils {

	private static final Map<String, Typeface> cache = new HashMap<String, Typeface>();

	/** A font asset missing from the app gives the default typeface. */
	public static Typeface getTypeface(Context context, String assetPath) {
		Typeface typeface = cache.get(assetPath);
		if (typeface == null) {
			try {
				// A missing or broken asset falls back to the default typeface.
				typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
			} catch (Exception e) {
				typeface = Typeface.DEFAULT;
			}
			// The fallback is cached too, so a failed path is never retried.
			cache.put(assetPath, typeface);
		}
		return typeface;
	}
}
