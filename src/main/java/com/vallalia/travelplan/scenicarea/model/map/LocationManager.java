package com.vallalia.travelplan.scenicarea.model.map;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.scenicarea.model.LocationCallback;
import com.vallalia.travelplan.scenicarea.model.bean.SaLocation;

/**
 * Shared holder of the user's last location fix (AMap location, one shot per request) and of the
 * city the map screens show.
 */
public class LocationManager implements AMapLocationListener {
    private static LocationManager instance;

    private final SaLocation location = new SaLocation();
    private String locationCityName;
    private AMapLocationClient locationClient;
    private LocationCallback callback;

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
        this.callback = callback;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(TravelApplication.getInstance());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setOnceLocation(true);
            option.setNeedAddress(true);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(this);
        }
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        boolean success = aMapLocation != null && aMapLocation.getErrorCode() == 0;
        if (success) {
            setLocation(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            locationCityName = aMapLocation.getCity();
        }
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        LocationCallback tCallback = callback;
        callback = null;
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
}
