package com.vallalia.travelplan.scenicarea.model.util;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;

import org.codehaus.jackson.JsonNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the last hot city answer (/city/hotList) in the app's preferences and reads cities from it.
 */
public final class CityStorage {
    static final String PREFS_NAME = "sa_city_storage";
    static final String KEY_HOT_CITIES = "hot_cities";

    private CityStorage() {
    }

    public static void saveHotCities(Context context, String json) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_HOT_CITIES, json).apply();
    }

    public static String loadHotCities(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_HOT_CITIES, null);
    }

    /**
     * The cities of the answer's "list", in order; entries that don't map are left out. Null for
     * an answer that can't be read.
     */
    public static SAHotCityBean[] parseHotCities(String json) {
        if (json == null) {
            return null;
        }
        try {
            JsonNode root = JsonUtil.getObjectMapper().readTree(json);
            JsonNode list = root.isArray() ? root : root.get("list");
            List<SAHotCityBean> cities = new ArrayList<SAHotCityBean>();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    SAHotCityBean city = JsonUtil.getObjectMapper().treeToValue(list.get(i), SAHotCityBean.class);
                    if (city != null) {
                        cities.add(city);
                    }
                }
            }
            return cities.toArray(new SAHotCityBean[cities.size()]);
        } catch (Exception e) {
            return null;
        }
    }
}
