package com.vallalia.travelplan.stat;

import android.content.Context;

import com.vallalia.travelplan.poi.model.APoi;

/**
 * Ticket booking of a sight from the note screens; the same page as the trip editor opens.
 */
public final class SightOrderLauncher {

    private SightOrderLauncher() {
    }

    public static void launch(Context context, APoi poi) {
        com.vallalia.travelplan.launcher.SightOrderLauncher.launch(context, poi);
    }
}
