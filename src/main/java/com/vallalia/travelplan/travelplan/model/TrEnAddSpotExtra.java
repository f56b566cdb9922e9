/*
 * Serializable holder of a category, a last poi name, a poi id, a book db id, a city name and id,
 * and a day order. Category and last poi name come from the constructor. lastPoiName has no
 * setter, so it stays as given, while the other fields stay 0 or null until their setters run.
 */
package com.vallalia.travelplan.travelplan.model;

import java.io.Serializable;

public class TrEnAddSpotExtra implements Serializable {
    
    private static final long serialVersionUID = 5232319861849034838L;
    private int category;
    private int poiId;
    private String lastPoiName;
    private int bkDbId;
    private String cityName;
    private int cityId;
    private int dayOrder;
    
    /**
     * Only category and lastPoiName are set here; poiId, bkDbId, cityId and dayOrder start at 0.
     */
    public TrEnAddSpotExtra(int category, String lastPoiName){
        this.category = category;
        this.lastPoiName = lastPoiName;
    }
    public int getCategory() {
        return category;
    }
    
    public void setCategory(int category) {
        this.category = category;
    }
    
    public String getLastPoiName() {
        return lastPoiName;
    }
    
    public String getCityName() {
        return cityName;
    }
    
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getPoiId() {
        return poiId;
    }

    public void setPoiId(int poiId) {
        this.poiId = poiId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }
    
    public int getBkDbId() {
        return bkDbId;
    }

    public void setBkDbId(int bkDbId) {
        this.bkDbId = bkDbId;
    }
    
    public int getDayOrder() {
        return dayOrder;
    }
    
    public void setDayOrder(int dayOrder) {
        this.dayOrder = dayOrder;
    }
}
