package com.vallalia.travelplan.scenicarea.model.data;

import android.text.TextUtils;

import com.vallalia.travelplan.scenicarea.model.store.LocationStore;

/**
 * The city the device is located in, as the older DEST page asks for it.
 */
public class CityLocator {
    private static CityLocator instance;

    public static synchronized CityLocator getInstance() {
        if (instance == null) {
            instance = new CityLocator();
        }
        return instance;
    }

    /**
     * The located city's name, "" while none is located.
     *
     * @param withSuffix unused: the located name is kept without suffix.
     */
    public String getCityName(boolean withSuffix) {
        return LocationStore.getInstance().getHometownName();
    }

    /**
     * A weekend trip target: a city other than the one the device is in.
     */
    public boolean isWeekendTarget(int cityId, String cityName) {
        String located = getCityName(false);
        if (TextUtils.isEmpty(located)) {
            return false;
        }
        if (cityId > 0 && LocationStore.getInstance().getHometownId() > 0) {
            return cityId != LocationStore.getInstance().getHometownId();
        }
        return !located.equals(cityName);
    }
}
