package com.vallalia.travelplan.scenicarea.model.store;

import android.content.Context;

import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;

/**
 * Keeps the city of the POI opened last as the current city; the city is stored by CurrentCityStore.
 */
public final class HotCityPrefs {
    private HotCityPrefs() {
    }

    public static void save(Context context, SAHotCityBean city) {
        CurrentCityStore.save(city);
    }
}
