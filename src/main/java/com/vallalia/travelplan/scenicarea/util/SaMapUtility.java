package com.vallalia.travelplan.scenicarea.util;

import android.content.Context;

import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;

/**
 * The map helpers under the names the destination pickers and the POI pages use; each does what
 * its MapUtil counterpart does.
 */
public class SaMapUtility {

    private SaMapUtility() {
    }

    public static boolean isMapAvailable(Context context) {
        return MapUtil.isMapAvailable(context);
    }

    public static boolean checkMapAvailable(Context context) {
        return MapUtil.isMapAvailable(context);
    }

    /**
     * Opens the city map of a picked destination; from names the list it was picked in.
     */
    public static void open(Context context, SAHotCityBean city, String from) {
        MapUtil.openHotCity(context, city, from);
    }

    public static void openCity(Context context, SAHotCityBean city, String from) {
        MapUtil.openHotCity(context, city, from);
    }
}
