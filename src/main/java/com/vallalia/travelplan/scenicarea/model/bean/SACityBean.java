/*
 * Stores one city answer entry as plain fields without checks: unset ints and coordinates stay 0,
 * and unset strings stay null. SAHotCityBean.parseCityBean copies id, name, enName, imageUrl, type
 * and the abroad flag out of it; lat, lng, tag, detail and addr are not carried over there.
 */
package com.vallalia.travelplan.scenicarea.model.bean;

import java.io.Serializable;

/**
 * A city (or other destination: type 6 is a city) as the city answers give it.
 */
public class SACityBean implements Serializable {
    private int id;
    private String name;
    private String enName;
    private String imageUrl;
    private int type;
    /**
     * The getter is isAbroad() but the setter is setIsAbroad(), so code that pairs them by name
     * has to use these two exact names.
     */
    private boolean isAbroad;
    /**
     * lat and lng hold 0.0 until set, so an unset city reads as the point 0,0.
     */
    private double lat;
    private double lng;
    private String tag;
    private String detail;
    private String addr;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isAbroad() {
        return isAbroad;
    }

    public void setIsAbroad(boolean isAbroad) {
        this.isAbroad = isAbroad;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }
}
