/*
 * Models a city element. title prefers locationName, hint shows cityName, and intro returns the
 * detail text instead of the base null. It inherits the base no-op columns, so it adds no detail
 * rows, and release clears its three strings after the parent's release.
 */
package com.vallalia.travelplan.travelplan.model.poi.element;

import android.content.res.Resources;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.util.StringUtil;

/**
 * 城市
 */
public class TPElementCity extends TPElement {
    private String locationName;
    private String cityName;
    private String detail;

    /**
     * Replaces the base class's null intro with detail, which is itself null if setDetail was
     * never called.
     */
    @Override
    public String intro() {
        return detail;
    }

    @Override
    public String title(Resources resources) {
        // Falls back to cityName when StringUtil.isEmpty reports locationName empty. The hint
        // gives cityName.
        return StringUtil.isEmpty(locationName) ? cityName : locationName;
    }

    @Override
    public String hint() {
        return cityName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public int avtor() {
        return R.drawable.tp_poi_avtor_city;
    }

    @Override
    public int typeName() {
        return R.string.tp_poi_city;
    }

    @Override
    public void release() {
        super.release();
        locationName = null;
        cityName = null;
        detail = null;
    }
}
