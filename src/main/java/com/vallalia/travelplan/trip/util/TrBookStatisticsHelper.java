package com.vallalia.travelplan.trip.util;

import com.vallalia.travelplan.travelplan.model.bean.AbstractTPPoi;

/**
 * The same statistics under this package's name; delegates to trip.statistics.TrBookStatisticsHelper.
 */
public class TrBookStatisticsHelper {

    public static String getStatId(AbstractTPPoi poi) {
        return com.vallalia.travelplan.trip.statistics.TrBookStatisticsHelper.getStatId(poi);
    }
}
