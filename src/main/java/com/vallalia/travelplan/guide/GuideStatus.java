/*
 * Static accessors over the private "guide_status" preferences: the flag reads false until
 * markGuideShown stores true, and nothing here resets it.
 */
package com.vallalia.travelplan.guide;

import android.content.Context;

/**
 * Whether the note editor's image-library guide has been shown once, kept in preferences.
 */
public class GuideStatus {

    private static final String PREFS = "guide_status";
    private static final String KEY_IMAGE_LIB = "note_image_lib_guide_shown";

    public static boolean isGuideShown(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_IMAGE_LIB, false);
    }

    public static void markGuideShown(Context context) {
        // apply writes to disk asynchronously, but a read right after it in the same process
        // already sees true.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_IMAGE_LIB, true).apply();
    }

    /**
     * isShown and markShown are aliases of the two methods above.
     */
    public static boolean isShown(Context context) {
        return isGuideShown(context);
    }

    public static void markShown(Context context) {
        markGuideShown(context);
    }
}
