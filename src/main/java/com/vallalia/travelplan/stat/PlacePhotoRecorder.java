package com.vallalia.travelplan.stat;

import android.content.Context;

import com.vallalia.travelplan.poi.model.APoi;

/**
 * The note editor's record of photos added under a place; the same event as the trip editor's.
 */
public final class PlacePhotoRecorder {

    private PlacePhotoRecorder() {
    }

    public static void record(Context context, APoi poi) {
        com.vallalia.travelplan.launcher.PlacePhotoRecorder.record(context, poi);
    }
}
