/*
 * Forwards city name and coordinate reads to the map LocationManager singleton. It looks that
 * singleton up on every call and keeps no state of its own.
 */
package com.vallalia.travelplan.scenicarea.model.city;

/**
 * The current city and location (scenicarea.model.map.LocationManager) under the name these
 * callers use.
 */
public class CurrentCityHolder {
    private static final CurrentCityHolder instance = new CurrentCityHolder();

    public static CurrentCityHolder getInstance() {
        return instance;
    }

    /**
     * Fully qualified because another LocationManager name may be in scope elsewhere.
     */
    private static com.vallalia.travelplan.scenicarea.model.map.LocationManager target() {
        return com.vallalia.travelplan.scenicarea.model.map.LocationManager.getInstance();
    }

    public String getCityName() {
        return target().getCityName();
    }

    public double getLatitude() {
        return target().getLatitude();
    }

    public double getLongitude() {
        return target().getLongitude();
    }
}
