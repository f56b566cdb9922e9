/*
 * Converts dp to pixels by multiplying by the display density. Every overload ends in
 * dpToPx(Resources, float).
 */
package com.vallalia.travelplan.common.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Density conversions with the given resources.
 */
public class DensityUtil {

    public static float dpToPx(Resources resources, float dp) {
        // No rounding is done: at density 1.5, 10dp gives 15.0 and 3dp gives 4.5.
        return dp * resources.getDisplayMetrics().density;
    }

    public static float dpToPx(Context context, float dp) {
        return dpToPx(context.getResources(), dp);
    }

    public static float dip2px(Resources resources, float dp) {
        return dpToPx(resources, dp);
    }

    public static float dp2px(Resources resources, float dp) {
        return dpToPx(resources, dp);
    }

    public static float dp2px(Context context, float dp) {
        return dpToPx(context.getResources(), dp);
    }
}
