/*
 * Reads the width in pixels from the system resources' display metrics, not from an activity's.
 */
package com.vallalia.travelplan.common;

import android.content.res.Resources;

/**
 * Screen measures.
 */
public class DisplayUtil {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
