package com.vallalia.travelplan.scenicarea.model.map;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.scenicarea.model.LocationCallback;
import com.vallalia.travelplan.scenicarea.model.bean.SaLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared holder of the user's last location fix (AMap location, one shot per request) and of the
 * city the map screens show.
 */
public class LocationManager implements AMapLocationListener {
    private static LocationManager instance;

    private final SaLocation location = new SaLocation();
    /** The address of the last fix. */
    public String address;
    private String locationCityName;
    private int locationCount;
    private AMapLocationClient locationClient;
    private LocationCallback callback;
    private final List<LocationCallback> waitingCallbacks = new ArrayList<>();

    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    /**
     * Starts a single location request; the callback hears once whether a fix arrived.
     */
    public void requestLocation(LocationCallback callback) {
        requestLocation(0, callback);
    }

    /**
     * The same with a time limit in milliseconds for the fix (0: AMap's own).
     */
    public void requestLocation(int timeoutMillis, LocationCallback callback) {
        waitingCallbacks.remove(callback);
        if (this.callback != null && this.callback != callback) {
            waitingCallbacks.add(this.callback);
        }
        this.callback = callback;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(TravelApplication.getInstance());
            locationClient.setLocationListener(this);
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        if (timeoutMillis > 0) {
            option.setHttpTimeOut(timeoutMillis);
        }
        locationClient.setLocationOption(option);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        boolean success = aMapLocation != null && aMapLocation.getErrorCode() == 0;
        if (success) {
            setLocation(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            locationCityName = aMapLocation.getCity();
            address = aMapLocation.getAddress();
            locationCount++;
        }
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        LocationCallback tCallback = callback;
        callback = null;
        List<LocationCallback> waiting = new ArrayList<>(waitingCallbacks);
        waitingCallbacks.clear();
        for (LocationCallback waitingCallback : waiting) {
            waitingCallback.location(success);
        }
        if (tCallback != null) {
            tCallback.location(success);
        }
    }

    public void setLocation(double latitude, double longitude) {
        location.latitude = latitude;
        location.longitude = longitude;
    }

    public boolean hasLocation() {
        return location.latitude != 0.0 || location.longitude != 0.0;
    }

    public SaLocation getLocation() {
        return location;
    }

    public double getLatitude() {
        return location.latitude;
    }

    public double getLongitude() {
        return location.longitude;
    }

    public double getLat() {
        return location.latitude;
    }

    public double getLng() {
        return location.longitude;
    }

    public String getLocationCityName() {
        return locationCityName;
    }

    public void setCity(int cityId, String cityName) {
        location.cityId = cityId;
        location.cityName = cityName;
    }

    public int getCityId() {
        return location.cityId;
    }

    public String getCityName() {
        return location.cityName;
    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /** Stops locating and lets go of the location client; the last fix stays. */
    public void release() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        callback = null;
        waitingCallbacks.clear();
    }

    /** How many fixes arrived since the start. */
    public int getLocationCount() {
        return locationCount;
    }

    /** "lat,lng" of the last fix; null without one. */
    public String getLatLng() {
        return hasLocation() ? location.latitude + "," + location.longitude : null;
    }

    public void setAbroad(boolean abroad) {
        location.isAbroad = abroad;
    }

    public boolean isAbroad() {
        return location.isAbroad;
    }

    public boolean hasAirport() {
        return location.hasAirport;
    }

    public String getAirportCityName() {
        return location.airportCity;
    }

    /** Whether a city is set: a positive id and a name. */
    public boolean isCityAvailable() {
        return location.cityId > 0 && location.cityName != null && location.cityName.length() > 0;
    }

    /** Whether the given city (by id, else by name) is the city set or the city located in. */
    public boolean isInCity(int cityId, String cityName) {
        if (cityId > 0 && cityId == location.cityId) {
            return true;
        }
        return cityName != null && (cityName.equals(location.cityName) || cityName.equals(locationCityName));
    }
}
