package com.vallalia.travelplan.scenicarea.model.data;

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

    public int getCityId() {
        return target().getCityId();
    }

    public String getCityName() {
        return target().getCityName();
    }

    /** The city of the last fix when located, else the current city. */
    public String getCityName(boolean located) {
        return located ? getLocatedCityName() : getCityName();
    }

    public String getCurrentCityName() {
        return target().getCityName();
    }

    /** The city the last fix was in. */
    public String getLocatedCityName() {
        return target().getLocationCityName();
    }

    public Boolean isInternational() {
        return target().isAbroad();
    }
}
