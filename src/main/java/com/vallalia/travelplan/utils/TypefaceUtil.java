package com.vallalia.travelplan.utils;

import android.graphics.Typeface;

/**
 * Another name for TypefaceUtils: the app's icon font.
 */
public class TypefaceUtil {

    public static Typeface getIconTypeface() {
        return TypefaceUtils.getIconTypeface();
    }
}
