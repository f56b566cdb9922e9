/*
 * Models a transport stop with a name, city, address, coordinates, phone number and detail. title
 * gives locationName and hint gives cityName, and columns adds a phone row followed by an address
 * row. addr, lng and lat override parent members. avtor returns the same drawable as TPElementBus,
 * while typeName returns its own string.
 */
package com.vallalia.travelplan.travelplan.model.poi.element;

import android.content.res.Resources;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.delegate.vc.TPPoiColumnDelegateVC;

/**
 * 交通
 */
public class TPElementTransport extends TPElement {
    private String locationName;
    private String cityName;
    private String addr;
    private float lng;
    private float lat;
    private String tel;
    private String detail;

    @Override
    public void columns(TPPoiColumnDelegateVC vcPoiColumn) {
        try {
            // The phone row comes first. If adapterTel throws, the address row is skipped and the
            // exception is printed, and the finally block still releases a non-null delegate.
            vcPoiColumn.adapterTel(R.string.tp_poi_detail_tel, getTel());
            // Passing this gives adapterAddr the element itself along with the address text.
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

    public void setTel(String tel) {
        this.tel = tel;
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

    @Override
    public String getAddr() {
        return addr;
    }

    public String getTel() {
        return tel;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public int avtor() {
        return R.drawable.tp_poi_avtor_bus;
    }

    @Override
    public int typeName() {
        return R.string.tp_poi_transport;
    }

    @Override
    public void release() {
        // Clears the five strings after the parent's release; lng and lat keep their float values.
        super.release();
        locationName = null;
        cityName = null;
        addr = null;
        tel = null;
        detail = null;
    }
}
