package com.vallalia.travelplan.launcher;

import android.content.Context;
import android.text.TextUtils;

import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;

/**
 * Opens the ticket page of a sight (its booking link), when it has one.
 */
public class SightOrderLauncher {

    public static void launch(Context context, APoi poi) {
        if (poi == null || TextUtils.isEmpty(poi.touchUrl)) {
            return;
        }
        SaWebActivity.from(context, poi.touchUrl);
    }
}
