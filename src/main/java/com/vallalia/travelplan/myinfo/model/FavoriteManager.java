package com.vallalia.travelplan.myinfo.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.home.control.TravelApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * The plans the user has added to the favourites (the desire list), by plan id, kept in the
 * preferences "favorites" so the heart shows filled on every screen.
 */
public class FavoriteManager {
    private static final String PREFS = "favorites";
    private static final String KEY_IDS = "ids";

    private static final FavoriteManager INSTANCE = new FavoriteManager();

    public static FavoriteManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return TravelApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private Set<String> ids() {
        return new HashSet<String>(prefs().getStringSet(KEY_IDS, new HashSet<String>()));
    }

    public boolean isFavorite(int id) {
        return ids().contains(String.valueOf(id));
    }

    public void add(PlanItemBean plan) {
        if (plan != null) {
            Set<String> ids = ids();
            ids.add(String.valueOf(plan.getId()));
            prefs().edit().putStringSet(KEY_IDS, ids).commit();
        }
    }

    public void remove(int id) {
        Set<String> ids = ids();
        ids.remove(String.valueOf(id));
        prefs().edit().putStringSet(KEY_IDS, ids).commit();
    }

    public void removeFavorite(int id) {
        remove(id);
    }
}
