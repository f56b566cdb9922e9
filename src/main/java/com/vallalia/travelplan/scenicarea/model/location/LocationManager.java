package com.vallalia.travelplan.scenicarea.model.location;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.scenicarea.model.LocationCallback;

/**
 * The same shared location and current city as scenicarea.model.map.LocationManager, under the
 * name these callers use.
 */
public class LocationManager {
    /** Destination type of a city. */
    private static final int DEST_TYPE_CITY = 6;

    private static final LocationManager instance = new LocationManager();

    public static LocationManager getInstance() {
        return instance;
    }

    private static com.vallalia.travelplan.scenicarea.model.map.LocationManager target() {
        return com.vallalia.travelplan.scenicarea.model.map.LocationManager.getInstance();
    }

    /** The shared location (its getLatitude/getLongitude). */
    public static com.vallalia.travelplan.scenicarea.model.map.LocationManager getLocation() {
        return target();
    }

    /** Whether the given poi or city is where the user is. */
    public static boolean isSelected(int id, String name) {
        return target().isInCity(id, name);
    }

    public void requestLocation(LocationCallback callback) {
        target().requestLocation(callback);
    }

    public void stopLocation() {
        target().stopLocation();
    }

    public int getCityId() {
        return target().getCityId();
    }

    public String getCityName() {
        return target().getCityName();
    }

    /** The city set; with orFallback, the fallback city when none is set. */
    public String getCityName(boolean orFallback) {
        String name = target().getCityName();
        return name == null && orFallback ? getFallbackCityName() : name;
    }

    /** The city offered when no city is set. */
    public String getFallbackCityName() {
        return TravelApplication.getContext().getString(R.string.dest_reserve_flight_beijing);
    }

    public boolean isCityAvailable() {
        return target().isCityAvailable();
    }

    public boolean isAbroad() {
        return target().isAbroad();
    }

    /** The city code the traffic pages take: the city's id. */
    public String getCityCode() {
        return String.valueOf(target().getCityId());
    }

    public int getRealDestType() {
        return DEST_TYPE_CITY;
    }

    public int getLocationCount() {
        return target().getLocationCount();
    }

    /** "lat,lng" of the last fix; with orEmpty an empty text instead of null. */
    public String getLocation(boolean orEmpty) {
        String latLng = target().getLatLng();
        return latLng == null && orEmpty ? "" : latLng;
    }

    public String getLatLng(boolean orEmpty) {
        return getLocation(orEmpty);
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
