/*
 * Serializable record of the current city, whether it is abroad, its airport data and its
 * coordinates.
 */
package com.vallalia.travelplan.scenicarea.model.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class SaLocation implements Serializable {

    public int cityId = 0;// 当前城市id
    public String cityName;// 当前城市name
    public boolean isAbroad = false;// 是否为国外
    public boolean hasAirport = false;// 是否有机场
    public String airportCity = "";
    public double longitude = 0.0;
    public double latitude = 0.0;

    /**
     * Valid only with a non-empty name, a positive city id and two non-zero coordinates, so a
     * freshly built instance is not valid.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(cityName) && cityId > 0
                && longitude != 0.0 && latitude != 0.0;
    }
}
