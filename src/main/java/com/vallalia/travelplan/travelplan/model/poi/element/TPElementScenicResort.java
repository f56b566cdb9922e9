/*
 * Models a scenic area. title gives locationName, hint gives cityName, and intro gives the special
 * text in place of the base null. It keeps the base no-op columns, so it adds no detail rows.
 */
package com.vallalia.travelplan.travelplan.model.poi.element;

import android.content.res.Resources;

import com.vallalia.travelplan.R;

/**
 * 风景区
 */
public class TPElementScenicResort extends TPElement {
    private String locationName;
    private String cityName;
    private String style;
    private String special;

    /**
     * Returns special, or null if setSpecial was never called.
     */
    @Override
    public String intro() {
        return special;
    }

    /**
     * title and hint read locationName and cityName directly, with none of the fallback between
     * them that TPElementCity has.
     */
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

    public void setStyle(String style) {
        this.style = style;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getStyle() {
        return style;
    }

    public String getSpecial() {
        return special;
    }

    @Override
    public int avtor() {
        return R.drawable.tp_poi_avtor_scenic;
    }

    @Override
    public int typeName() {
        return R.string.tp_poi_scenic_resort;
    }

    @Override
    public void release() {
        // locationName, cityName, style and special are cleared after the parent's release.
        super.release();
        locationName = null;
        cityName = null;
        style = null;
        special = null;

    }
}
