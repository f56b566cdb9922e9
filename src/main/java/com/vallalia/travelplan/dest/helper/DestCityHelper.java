/*
 * Static pass-throughs to dest.util.DestCityHelper, with no state of their own. Several are
 * aliases that end in the same call: getDestCityName and getCityName, getDestCityId and getCityId,
 * saveDestCity and saveCity. The three source setters all reach saveFrom.
 */
package com.vallalia.travelplan.dest.helper;

import android.app.Activity;
import android.content.Context;

/**
 * The DEST page's current city under the name the search and country screens use; the store is
 * dest.util.DestCityHelper.
 */
public class DestCityHelper {

    /**
     * The util method returns getCityId, so this gives the same id as getCityId.
     */
    public static int getCurrentCityId(Context context) {
        return com.vallalia.travelplan.dest.util.DestCityHelper.getCurrentCityId(context);
    }

    public static String getCityName(Context context, String def) {
        return com.vallalia.travelplan.dest.util.DestCityHelper.getCityName(context, def);
    }

    public static int getCityId(Context context) {
        return com.vallalia.travelplan.dest.util.DestCityHelper.getCityId(context);
    }

    public static String getDestCityName(Context context, String def) {
        return getCityName(context, def);
    }

    public static int getDestCityId(Context context) {
        return getCityId(context);
    }

    /**
     * abroad, type, imageUrl and subType reach the util class but are not stored there.
     */
    public static void saveCity(Context context, String name, int id, boolean abroad, int type, String imageUrl, int subType) {
        com.vallalia.travelplan.dest.util.DestCityHelper.saveCity(context, name, id, abroad, type, imageUrl, subType);
    }

    public static void saveDestCity(Context context, String name, int id, boolean abroad, int type, String imageUrl, int subType) {
        saveCity(context, name, id, abroad, type, imageUrl, subType);
    }

    /**
     * Like switchCity, this only saves the city; no screen is started.
     */
    public static void openDestCity(Activity activity, String name, int id, boolean abroad, int type, String imageUrl, int subType) {
        com.vallalia.travelplan.dest.util.DestCityHelper.openCity(activity, name, id, abroad, type, imageUrl, subType);
    }

    public static void switchCity(Activity activity, String name, int id, boolean abroad, int type, String imageUrl, int subType) {
        com.vallalia.travelplan.dest.util.DestCityHelper.openCity(activity, name, id, abroad, type, imageUrl, subType);
    }

    /**
     * Stores the same name and id as the seven-argument saveCity, without the extra arguments.
     */
    public static void switchDestCity(Context context, String name, int id) {
        com.vallalia.travelplan.dest.util.DestCityHelper.saveCity(context, name, id);
    }

    public static void saveApiFrom(Context context, String from) {
        com.vallalia.travelplan.dest.util.DestCityHelper.saveFrom(context, from);
    }

    public static void setDestSource(Context context, String from) {
        saveApiFrom(context, from);
    }

    public static void setSwitchSource(Context context, String from) {
        saveApiFrom(context, from);
    }
}
