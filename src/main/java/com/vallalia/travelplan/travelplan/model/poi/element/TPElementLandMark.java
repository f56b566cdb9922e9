/*
 * Models a landmark with a place name, city, address and coordinates. title gives locationName and
 * hint gives cityName. addr, lng and lat override members of the parent, so code typed as the
 * parent reads this element's own location. columns adds a single address row and hands the
 * element itself to the delegate.
 */
package com.vallalia.travelplan.travelplan.model.poi.element;

import android.content.res.Resources;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.delegate.vc.TPPoiColumnDelegateVC;

/**
 * 地标
 */
public class TPElementLandMark extends TPElement {
    private String locationName;
    private String cityName;
    private String addr;
    /**
     * lng and lat are floats that stay at 0 until set, and release does not reset them.
     */
    private float lng;
    private float lat;

    @Override
    public void columns(TPPoiColumnDelegateVC vcPoiColumn) {
        try {
            // Passing this gives adapterAddr the element itself along with the address text. An
            // exception is printed, and the finally block still releases a non-null delegate.
            vcPoiColumn.adapterAddr(R.string.tp_poi_detail_addr, getAddr(), this);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (vcPoiColumn != null) {
                vcPoiColumn.release();
            }
        }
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

    @Override
    public void setAddr(String addr) {
        this.addr = addr;
    }

    @Override
    public float getLng() {
        return lng;
    }

    @Override
    public void setLng(float lng) {
        this.lng = lng;
    }

    @Override
    public float getLat() {
        return lat;
    }

    @Override
    public void setLat(float lat) {
        this.lat = lat;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getCityName() {
        return cityName;
    }

    @Override
    public String getAddr() {
        return addr;
    }

    @Override
    public int avtor() {
        return R.drawable.tp_poi_avtor_landmark;
    }

    @Override
    public int typeName() {
        return R.string.tp_poi_landmark;
    }

    @Override
    public void release() {
        super.release();
        locationName = null;
        cityName = null;
        addr = null;
    }
}
