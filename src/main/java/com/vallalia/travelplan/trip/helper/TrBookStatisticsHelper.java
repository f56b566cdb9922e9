/*
 * Forwarding layer: each static method passes its arguments unchanged to the method of the same
 * name in the statistics package's TrBookStatisticsHelper, adding no checks of its own.
 */
package com.vallalia.travelplan.trip.helper;

import android.content.Context;

import com.vallalia.travelplan.travelplan.model.bean.AbstractTPPoi;

/**
 * The same statistics under this package's name; delegates to trip.statistics.TrBookStatisticsHelper.
 */
public class TrBookStatisticsHelper {

    /**
     * Names are written in full because both classes share the simple name TrBookStatisticsHelper;
     * the target handles a null context or poi by logging nothing.
     */
    public static void onFavorAdded(Context context, AbstractTPPoi poi) {
        com.vallalia.travelplan.trip.statistics.TrBookStatisticsHelper.onFavorAdded(context, poi);
    }

    public static void onFavorRemoved(Context context, AbstractTPPoi poi) {
        com.vallalia.travelplan.trip.statistics.TrBookStatisticsHelper.onFavorRemoved(context, poi);
    }

    public static void recordMemoOpen(Context context, AbstractTPPoi poi) {
        com.vallalia.travelplan.trip.statistics.TrBookStatisticsHelper.recordMemoOpen(context, poi);
    }

    public static void onBookEdit(Context context, int book) {
        com.vallalia.travelplan.trip.statistics.TrBookStatisticsHelper.onBookEdit(context, book);
    }

    public static void recordElementImageOpen(Context context, AbstractTPPoi poi) {
        com.vallalia.travelplan.trip.statistics.TrBookStatisticsHelper.recordElementImageOpen(context, poi);
    }

    public static void recordPlanOpen(Context context, int book) {
        com.vallalia.travelplan.trip.statistics.TrBookStatisticsHelper.recordPlanOpen(context, book);
    }
}
