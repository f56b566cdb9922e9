package com.vallalia.travelplan.dest.util;

import android.content.Context;

/**
 * The same destination-city store as DestCityPreference, under the name the city picker uses.
 */
public class DestPreference {

    public static void saveCity(Context context, String name, int id) {
        DestCityPreference.saveCity(context, name, id);
    }

    public static void recordFrom(Context context, String apiFrom) {
        DestCityPreference.recordFrom(context, apiFrom);
    }
}
