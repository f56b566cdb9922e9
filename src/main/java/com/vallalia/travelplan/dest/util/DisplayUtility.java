package com.vallalia.travelplan.dest.util;

import android.content.Context;

import com.vallalia.travelplan.common.util.DensityUtil;

/**
 * Density-independent pixels to screen pixels, rounded to the nearest pixel; the conversion is
 * DensityUtil's.
 */
public final class DisplayUtility {
    private DisplayUtility() {
    }

    public static int dipToPx(Context context, float dip) {
        return Math.round(DensityUtil.dpToPx(context, dip));
    }
}
