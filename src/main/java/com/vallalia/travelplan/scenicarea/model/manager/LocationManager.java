/*
 * Every call is passed to the single map LocationManager. Its one SaLocation holds both the city
 * set and the last fix, so setCity or setAbroad here changes what all other wrappers read. A
 * callback still waiting from an earlier request is kept and told too when the fix arrives.
 * release drops the client and all waiting callbacks, so pending requests then never answer.
 */
package com.vallalia.travelplan.scenicarea.model.manager;

import com.vallalia.travelplan.scenicarea.model.LocationCallback;

/**
 * The same shared location and current city as scenicarea.model.map.LocationManager, under the
 * name these callers use.
 */
public class LocationManager {
    private static final LocationManager instance = new LocationManager();

    public static LocationManager getInstance() {
        return instance;
    }

    private static com.vallalia.travelplan.scenicarea.model.map.LocationManager target() {
        return com.vallalia.travelplan.scenicarea.model.map.LocationManager.getInstance();
    }

    /** Whether the given city is where the user is. */
    public static boolean isCurrentCity(int cityId, String cityName) {
        return target().isInCity(cityId, cityName);
    }

    /**
     * Gives the same answer as the static isCurrentCity: a positive matching id, or a name equal
     * to the city set or to the city of the last fix.
     */
    public boolean isInCity(int cityId, String cityName) {
        return target().isInCity(cityId, cityName);
    }

    public void requestLocation(LocationCallback callback) {
        target().requestLocation(callback);
    }

    /**
     * A positive timeout becomes the AMap client's HTTP time-out; 0 or less leaves AMap's default.
     */
    public void requestLocation(int timeoutMillis, LocationCallback callback) {
        target().requestLocation(timeoutMillis, callback);
    }

    public void stopLocation() {
        target().stopLocation();
    }

    public void release() {
        target().release();
    }

    public void setCity(int cityId, String cityName) {
        target().setCity(cityId, cityName);
    }

    public void setAbroad(boolean abroad) {
        target().setAbroad(abroad);
    }

    public boolean isAbroad() {
        return target().isAbroad();
    }

    public int getCityId() {
        return target().getCityId();
    }

    /**
     * Returns the same id as getCityId, the one setCity stored.
     */
    public int getLocalCityId() {
        return target().getCityId();
    }

    public String getCityName() {
        return target().getCityName();
    }

    /** The city set; with orFallback, the fallback city when none is set. */
    public String getCityName(boolean orFallback) {
        // The location package's wrapper reads the same shared city, so the name matches
        // getCityName whenever one is set.
        return com.vallalia.travelplan.scenicarea.model.location.LocationManager.getInstance().getCityName(orFallback);
    }

    public boolean hasAirport() {
        return target().hasAirport();
    }

    public String getAirportCityName() {
        return target().getAirportCityName();
    }

    /** "lat,lng" of the last fix, or null. */
    public String getCurrentLocation() {
        return target().getLatLng();
    }

    public double getLatitude() {
        return target().getLatitude();
    }

    public double getLongitude() {
        return target().getLongitude();
    }

    public double getLat() {
        return target().getLat();
    }

    public double getLng() {
        return target().getLng();
    }
}
