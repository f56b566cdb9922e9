package com.vallalia.travelplan.launcher;

import android.content.Context;

import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.stat.ElementStatIdProvider;

/**
 * Records that photos are being added under a note's place (module 14, the note's place events, as
 * module 7 logs the trip's: "add photos" is 2).
 */
public class PlacePhotoRecorder {

    public static void record(Context context, APoi poi) {
        if (poi == null) {
            return;
        }
        StatisticsLogger.log(14, ElementStatIdProvider.getStatId(poi), 2);
    }
}
