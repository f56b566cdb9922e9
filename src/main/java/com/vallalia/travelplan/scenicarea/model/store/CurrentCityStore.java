/*
 * Writes the given city as JSON under KEY_CITY in the sa_current_city preferences and replaces any
 * city stored before. A null city leaves the stored one as it is. apply() writes in the
 * background.
 */
package com.vallalia.travelplan.scenicarea.model.store;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;

/**
 * The destination city the user last opened, kept in the app's preferences.
 */
public final class CurrentCityStore {
    /**
     * Package-private, so other classes of this package can open the same preferences.
     */
    static final String PREFS_NAME = "sa_current_city";
    static final String KEY_CITY = "city";

    private CurrentCityStore() {
    }

    public static void save(SAHotCityBean city) {
        if (city == null) {
            return;
        }
        TravelApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_CITY, JsonUtil.toJson(city)).apply();
    }
}
