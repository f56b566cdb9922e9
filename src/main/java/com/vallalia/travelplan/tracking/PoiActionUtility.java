/*
 * Logs one statistics event per POI action. Each event uses the same first argument and the POI's
 * stat id from ElementStatIdProvider, and only the last argument tells order, dial and map apart.
 */
package com.vallalia.travelplan.tracking;

import android.content.Context;

import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.stats.ElementStatIdProvider;

/**
 * Counts the actions of a POI property row: order, dial, map.
 */
public final class PoiActionUtility {
    private PoiActionUtility() {
    }

    public static void trackOrder(Context context, APoi poi) {
        StatisticsLogger.log(2, ElementStatIdProvider.getStatId(poi), 6);
    }

    public static void trackDial(Context context, APoi poi) {
        StatisticsLogger.log(2, ElementStatIdProvider.getStatId(poi), 3);
    }

    public static void trackMap(Context context, APoi poi) {
        StatisticsLogger.log(2, ElementStatIdProvider.getStatId(poi), 4);
    }
}
