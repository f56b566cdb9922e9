package com.vallalia.travelplan.stat;

import android.content.Context;

import com.vallalia.travelplan.poi.model.APoi;

/**
 * The note editor's record of photos added under a place; the same event as the trip editor's.
 */
public final class SightOrderLauncher {

    private SightOrderLauncher() {
    }

    public static void launch(Context context, APoi poi) {
        com.vallalia.travelplan.launcher.SightOrderLauncher.launch(context, poi);
    }
}
