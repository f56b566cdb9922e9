package com.vallalia.travelplan.scenicarea.model.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The cities the DEST page keeps on the device: the cities opened there, newest first (at most
 * MAX_HISTORY), and the last city it showed. The hot city groups are those of the last
 * city/hotList answer (scenicarea.model.storage.CityStorage).
 */
public final class CityStorage {
    private static final String PREFS = "dest_city_history";
    private static final String KEY_HISTORY = "history";
    private static final String KEY_LAST = "last_city";
    private static final int MAX_HISTORY = 6;

    private CityStorage() {
    }

    private static SharedPreferences prefs() {
        return TravelApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static List<SAHotCityBean> getHistoryCities() {
        SAHotCityBean[] cities = JsonUtil.fromJson(prefs().getString(KEY_HISTORY, null), SAHotCityBean[].class);
        return cities == null ? new ArrayList<SAHotCityBean>() : new ArrayList<SAHotCityBean>(Arrays.asList(cities));
    }

    /** Puts the city first in the history (once, by name). */
    public static void saveHistoryCity(SAHotCityBean city) {
        if (city == null || city.getName() == null) {
            return;
        }
        List<SAHotCityBean> cities = getHistoryCities();
        for (int i = cities.size() - 1; i >= 0; i--) {
            if (city.getName().equals(cities.get(i).getName())) {
                cities.remove(i);
            }
        }
        cities.add(0, city);
        while (cities.size() > MAX_HISTORY) {
            cities.remove(cities.size() - 1);
        }
        prefs().edit().putString(KEY_HISTORY, JsonUtil.toJson(cities)).apply();
    }

    /** A hot city opened on the DEST page is recorded like any other. */
    public static void saveHotCity(SAHotCityBean city) {
        saveHistoryCity(city);
    }

    /** The name of the city opened last, or null. */
    public static String getHistoryCityName(Context context) {
        List<SAHotCityBean> cities = getHistoryCities();
        return cities.isEmpty() ? null : cities.get(0).getName();
    }

    public static void saveLastCity(SAHotCityBean city) {
        if (city != null) {
            prefs().edit().putString(KEY_LAST, city.getName()).apply();
        }
    }

    public static String getLastCityName(Context context) {
        return prefs().getString(KEY_LAST, null);
    }

    public static SAHotCityBean[] loadHotCities(Context context) {
        return com.vallalia.travelplan.scenicarea.model.storage.CityStorage.getHotCities(context);
    }

    /** The flight city picker saves its city/hotList answer in the same place. */
    public static SAHotCityBean[] loadFlightHotCities(Context context) {
        return loadHotCities(context);
    }
}
