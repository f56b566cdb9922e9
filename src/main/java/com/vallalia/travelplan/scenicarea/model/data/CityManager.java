package com.vallalia.travelplan.scenicarea.model.data;

import com.vallalia.travelplan.scenicarea.model.CitySelectListener;
import com.vallalia.travelplan.scenicarea.model.LocationCallback;
import com.vallalia.travelplan.scenicarea.model.map.LocationManager;

/**
 * The city the map tab shows. The map tab, its list, its search page and the city wheel all read
 * and write this one instance.
 */
public final class CityManager {
    private static CityManager instance;
    /**
     * Name of the city the user's plan is arranged in; null while no plan city is known.
     */
    private static String arrangeCityName;

    private int cityId;
    private String cityName;

    public static synchronized CityManager getInstance() {
        if (instance == null) {
            instance = new CityManager();
        }
        return instance;
    }

    private CityManager() {
    }

    public static boolean hasArrangeCity() {
        return arrangeCityName != null && arrangeCityName.length() > 0;
    }

    public static String getArrangeCityName() {
        return arrangeCityName;
    }

    public void setCity(int cityId, String cityName) {
        this.cityId = cityId;
        this.cityName = cityName;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public double getLatitude() {
        return LocationManager.getInstance().getLatitude();
    }

    public double getLongitude() {
        return LocationManager.getInstance().getLongitude();
    }

    /**
     * Locates the user; a fix in a city with a known name makes it the current city. The listener
     * hears the result either way.
     */
    public void locate(final CitySelectListener listener) {
        LocationManager.getInstance().requestLocation(new LocationCallback() {
            @Override
            public void location(boolean isSuccess) {
                String name = LocationManager.getInstance().getLocationCityName();
                if (isSuccess && name != null) {
                    // AMap names cities with a trailing "市", the city list without it.
                    if (name.endsWith("市")) {
                        name = name.substring(0, name.length() - 1);
                    }
                    Integer id = CityCodeMap.getInstance().getCityIds().get(name);
                    setCity(id == null ? 0 : id.intValue(), name);
                }
                if (listener != null) {
                    listener.onLocationResult(isSuccess);
                }
            }
        });
    }
}
