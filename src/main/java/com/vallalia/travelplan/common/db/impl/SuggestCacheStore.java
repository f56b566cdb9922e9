package com.vallalia.travelplan.common.db.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.home.control.TravelApplication;

import org.codehaus.jackson.type.JavaType;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot queries last received for a city, shown at once the next time the search page opens.
 */
public class SuggestCacheStore {
    static final String PREFS = "dest_suggest_cache";

    private SharedPreferences prefs() {
        return TravelApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public <T> void saveHotQueries(Object key, List<T> hotQueries) {
        prefs().edit().putString("hot_" + key, JsonUtil.toJson(hotQueries)).apply();
    }

    /**
     * An empty list when nothing is cached for the key.
     */
    public <T> List<T> loadHotQueries(Object key, Class<T> type) {
        String json = prefs().getString("hot_" + key, null);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<T>();
        }
        try {
            JavaType listType = JsonUtil.getMapper().getTypeFactory().constructCollectionType(List.class, type);
            return JsonUtil.getMapper().readValue(json, listType);
        } catch (Exception e) {
            return new ArrayList<T>();
        }
    }
}
