package com.vallalia.travelplan.utils;

import android.graphics.Typeface;

import com.vallalia.travelplan.home.control.TravelApplication;

/**
 * The app's icon font (the font the icon text views draw their glyphs with), loaded once from
 * the assets; the default typeface when the font file is not in the assets.
 */
public final class TypefaceUtils {

    private static final String ICON_FONT = "iconfontGonglue.ttf";
    private static Typeface iconTypeface;

    private TypefaceUtils() {
    }

    public static synchronized Typeface getIconTypeface() {
        if (iconTypeface == null) {
            try {
                iconTypeface = Typeface.createFromAsset(TravelApplication.getAppContext().getAssets(), ICON_FONT);
            } catch (RuntimeException e) {
                iconTypeface = Typeface.DEFAULT;
            }
        }
        return iconTypeface;
    }
}
