package com.vallalia.travelplan.stats;

import android.content.Context;

import com.vallalia.travelplan.common.StatisticsLogger;

/**
 * Statistics of the image gallery of a note: commenting on and saving an image.
 */
public class ElementStatHelper {

    public static void logComment(Context context, int book) {
        if (context != null) {
            StatisticsLogger.log(14, String.format("%d-%d", book, 0), 8);
        }
    }

    public static void logDownload(Context context, int book) {
        if (context != null) {
            StatisticsLogger.log(14, String.format("%d-%d", book, 0), 10);
        }
    }
}
