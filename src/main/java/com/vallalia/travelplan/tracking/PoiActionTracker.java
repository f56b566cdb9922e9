/*
 * Records the actions of the POI main panel. Dial and route reuse PoiActionUtility's dial and map
 * counts, so both panels feed the same totals, while browse logs its own count.
 */
package com.vallalia.travelplan.tracking;

import android.content.Context;

import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.stats.ElementStatIdProvider;

/**
 * Counts the actions of the POI main panel; the same counts as PoiActionUtility.
 */
public final class PoiActionTracker {
    private PoiActionTracker() {
    }

    public static void trackDial(Context context, APoi poi) {
        PoiActionUtility.trackDial(context, poi);
    }

    public static void trackRoute(Context context, APoi poi) {
        PoiActionUtility.trackMap(context, poi);
    }

    public static void trackBrowse(Context context, APoi poi) {
        // Browse is skipped for a null POI, while dial and route pass the POI on without a check.
        if (poi != null) {
            StatisticsLogger.log(2, ElementStatIdProvider.getStatId(poi), 5);
        }
    }
}
