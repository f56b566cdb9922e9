package com.vallalia.travelplan.scenicarea.model.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the city pickers keep on the device: the last hot city answer (city/hotList, its "list" of
 * groups: domestic then overseas) and the cities picked before, newest first, at most
 * MAX_HISTORY per list. The POI city picker and the flight city picker keep separate histories,
 * each split into domestic and overseas.
 */
public final class CityStorage {

    private static final String PREFS = "dest_city_storage";
    private static final String KEY_HOT = "hot_cities";
    private static final int MAX_HISTORY = 6;

    private static final ObjectMapper mapper = new ObjectMapper();

    static {
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    private CityStorage() {
    }

    private static SharedPreferences prefs(Context context) {
        Context app = context != null ? context : TravelApplication.getAppContext();
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveHotCities(Context context, String json) {
        prefs(context).edit().putString(KEY_HOT, json).apply();
    }

    /** The hot city groups last saved, or null. */
    public static SAHotCityBean[] getHotCities(Context context) {
        return getHotCities(prefs(context).getString(KEY_HOT, null));
    }

    /** The hot city groups of a city/hotList answer, or null. */
    public static SAHotCityBean[] getHotCities(String json) {
        if (json == null) {
            return null;
        }
        try {
            JsonNode list = mapper.readTree(json).get("list");
            return list == null ? null : mapper.readValue(list, SAHotCityBean[].class);
        } catch (Exception e) {
            return null;
        }
    }

    /** Cities picked in the POI city picker. */
    public static List<SAHotCityBean> getHistoryCities(Context context, boolean abroad, int poiType) {
        return read(context, "poi_history_" + abroad);
    }

    /** Cities picked in the flight city picker. */
    public static List<SAHotCityBean> getHistoryCities(Context context, boolean abroad) {
        return read(context, "flight_history_" + abroad);
    }

    public static void saveHistoryCity(Context context, SAHotCityBean city) {
        add(context, "poi_history_" + city.isAbroad(), city);
    }

    public static void addHistoryCity(Context context, SAHotCityBean city) {
        add(context, "flight_history_" + city.isAbroad(), city);
    }

    private static List<SAHotCityBean> read(Context context, String key) {
        String json = prefs(context).getString(key, null);
        if (json == null) {
            return new ArrayList<SAHotCityBean>();
        }
        try {
            return new ArrayList<SAHotCityBean>(Arrays.asList(mapper.readValue(json, SAHotCityBean[].class)));
        } catch (Exception e) {
            return new ArrayList<SAHotCityBean>();
        }
    }

    private static void add(Context context, String key, SAHotCityBean city) {
        if (city == null || city.getName() == null) {
            return;
        }
        List<SAHotCityBean> cities = read(context, key);
        for (int i = cities.size() - 1; i >= 0; i--) {
            if (city.getName().equals(cities.get(i).getName())) {
                cities.remove(i);
            }
        }
        cities.add(0, city);
        while (cities.size() > MAX_HISTORY) {
            cities.remove(cities.size() - 1);
        }
        try {
            prefs(context).edit().putString(key, mapper.writeValueAsString(cities)).apply();
        } catch (Exception ignored) {
        }
    }
}
