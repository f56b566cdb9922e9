package com.vallalia.travelplan.dest.util;

import android.text.TextUtils;

/**
 * Text checks of the destination screens.
 */
public final class TextUtil {

    private TextUtil() {
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }
}
