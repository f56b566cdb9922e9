package com.vallalia.travelplan.stat;

import android.content.Context;

import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.stats.ElementStatIdProvider;

/**
 * Statistics of the old POI screen.
 */
public final class PoiStat {
    private PoiStat() {
    }

    /**
     * The POI as statistics name it: its stat id.
     */
    public static String toStatParam(APoi poi) {
        return ElementStatIdProvider.getStatId(poi);
    }

    public static void logFavorite(Context context, APoi poi, boolean add) {
        StatisticsLogger.log(2, toStatParam(poi), add ? 7 : 8);
    }
}
