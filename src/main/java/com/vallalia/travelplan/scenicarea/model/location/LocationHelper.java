/*
 * Every call is passed to the single map LocationManager, so the values match those read through
 * the other location wrappers. No state is kept here.
 */
package com.vallalia.travelplan.scenicarea.model.location;

/**
 * The shared location and current city (scenicarea.model.map.LocationManager) under the name
 * these callers use.
 */
public class LocationHelper {
    private static final LocationHelper instance = new LocationHelper();

    public static LocationHelper getInstance() {
        return instance;
    }

    private static com.vallalia.travelplan.scenicarea.model.map.LocationManager target() {
        return com.vallalia.travelplan.scenicarea.model.map.LocationManager.getInstance();
    }

    public int getCityId() {
        return target().getCityId();
    }

    /**
     * Latitude and longitude read 0.0 until a fix arrives.
     */
    public double getLatitude() {
        return target().getLatitude();
    }

    public double getLongitude() {
        return target().getLongitude();
    }

    /**
     * The id decides when it is positive and equals the city set. Otherwise the name must equal
     * the city set or the city of the last fix.
     */
    public boolean isLocatedIn(int cityId, String cityName) {
        return target().isInCity(cityId, cityName);
    }
}
