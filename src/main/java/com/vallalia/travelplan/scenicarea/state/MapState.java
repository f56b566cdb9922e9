package com.vallalia.travelplan.scenicarea.state;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.scenicarea.model.cache.HotCityCache;

import java.util.Map;

/**
 * State shared by the city map tab and its search page.
 */
public final class MapState {
    /**
     * Set when the city changed elsewhere (search page, city wheel, list mode), so the map tab
     * reloads on its next resume.
     */
    public static boolean needReload = false;

    private MapState() {
    }

    /**
     * Whether the app may ask for the user's location.
     */
    public static boolean canLocate() {
        return ContextCompat.checkSelfPermission(TravelApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(TravelApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether the city name is one of the international cities of the city cache.
     */
    public static boolean isAbroadCity(String cityName) {
        if (cityName == null) {
            return false;
        }
        HotCityCache cache = HotCityCache.getInstance();
        cache.init(TravelApplication.getInstance());
        Map<String, String[]> cities = cache.getInternationalCityMap();
        if (cities == null) {
            return false;
        }
        for (String[] names : cities.values()) {
            if (names == null) {
                continue;
            }
            for (String name : names) {
                if (cityName.equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }
}
