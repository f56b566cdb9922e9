package com.vallalia.travelplan.dest.util;

import android.content.Context;

/**
 * Records the city picked from the hot queries and where it was picked; stored by DestCityHelper.
 */
public class DestCityRecorder {

    public static void saveSource(Context context, String source) {
        DestCityHelper.saveFrom(context, source);
    }

    public static void saveCity(Context context, String name, int id, boolean abroad, int type, String imageUrl, int subType) {
        DestCityHelper.saveCity(context, name, id, abroad, type, imageUrl, subType);
    }
}
