/*
 * Models a country element: title gives locationName, hint gives cityName and intro gives detail.
 * It keeps the base no-op columns, so it adds no detail rows, and release clears its three strings
 * after the parent's release.
 */
package com.vallalia.travelplan.travelplan.model.poi.element;

import android.content.res.Resources;

import com.vallalia.travelplan.R;

/**
 * 国家
 */
public class TPElementNation extends TPElement {
    private String locationName;
    private String cityName;
    private String detail;

    /**
     * Overrides the base null intro and returns null if setDetail was never called.
     */
    @Override
    public String intro() {
        return detail;
    }

    @Override
    public String title(Resources resources) {
        return locationName;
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
        return R.drawable.tp_poi_avtor_nation;
    }

    @Override
    public int typeName() {
        return R.string.tp_poi_nation;
    }

    @Override
    public void release() {
        super.release();
        locationName = null;
        cityName = null;
        detail = null;
    }
}
