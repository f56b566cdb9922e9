package com.vallalia.travelplan.dest.util;

import android.content.Context;

/**
 * Density-independent pixels to pixels for the calendar and POI list screens, rounded to the
 * nearest pixel (a very large dp value stays at Integer.MAX_VALUE, meaning "no limit").
 */
public class DisplayUtils {

    public static int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dipToPx(context, dp);
    }
}
