package com.vallalia.travelplan.stats;

import android.content.Context;

import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.poi.model.APoi;

/**
 * The id statistics give a POI ("<id>-<type>", the form the other statistics keys take) and the
 * counts of the POI screen's actions, logged under module 2.
 */
public final class ElementStatIdProvider {

    private ElementStatIdProvider() {
    }

    public static String getStatId(APoi poi) {
        return String.format("%d-%d", poi.getId(), poi.getType());
    }

    /** The actions value a gallery logs for each image of the POI. */
    public static String getStatIds(APoi poi) {
        return getStatId(poi);
    }

    public static String buildActions(APoi poi) {
        return getStatId(poi);
    }

    public static void recordCall(Context context, APoi poi) {
        StatisticsLogger.log(2, getStatId(poi), 3);
    }

    public static void recordLocation(Context context, APoi poi) {
        StatisticsLogger.log(2, getStatId(poi), 4);
    }

    public static void recordCollect(Context context, APoi poi) {
        StatisticsLogger.log(2, getStatId(poi), 7);
    }

    public static void recordDesire(Context context, APoi poi) {
        StatisticsLogger.log(2, getStatId(poi), 7);
    }

    /** A tap on "more" in the header of a POI other than a hotel. */
    public static void recordExpand(Context context) {
        StatisticsLogger.log(2, "expand", 1);
    }
}
