package com.vallalia.travelplan.stats;

import android.content.Context;

import com.vallalia.travelplan.common.StatisticsLogger;

/**
 * Actions of the image picker (year menu, next, picking an image), recorded for the statistics
 * upload under their own keys.
 */
public class ActionLogger {

    static final int MODULE_IMAGE_PICKER = 0;

    public static void logYearClick(Context context) {
        StatisticsLogger.log(MODULE_IMAGE_PICKER, "imagePickerYear", 1);
    }

    public static void logNextClick(Context context) {
        StatisticsLogger.log(MODULE_IMAGE_PICKER, "imagePickerNext", 1);
    }

    public static void logImageSelect(Context context) {
        StatisticsLogger.log(MODULE_IMAGE_PICKER, "imagePickerSelect", 1);
    }
}
