package com.vallalia.travelplan.travelplan.model;

import java.io.Serializable;

/**
 * All ints start at 0, and type stays null until setType. Keep serialVersionUID fixed for
 * serialized copies.
 */
public class TrEnCityBean implements Serializable{

    private static final long serialVersionUID = 8666674575438873962L;
    private String cityName;
    private int cityId;
    private int dayOrder;
    private TrEnCityBean$TrEnCityType type;
    private int dayNumber;

    public String getCityName() {
        return cityName;
    }
    
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
    
    public int getCityId() {
        return cityId;
    }
    
    public void setCityId(int cityId) {
        this.cityId = cityId;
    }
    
    /**
     * dayOrder and dayNumber are separate fields, and neither setter changes the other.
     */
    public int getDayOrder() {
        return dayOrder;
    }
    
    public void setDayOrder(int dayOrder) {
        this.dayOrder = dayOrder;
    }

    public int getDayNumber() {
        return dayNumber;
    }

    public void setDayNumber(int dayNumber) {
        this.dayNumber = dayNumber;
    }

    public TrEnCityBean$TrEnCityType getType() {
        return type;
    }
    
    public void setType(TrEnCityBean$TrEnCityType type) {
        this.type = type;
    }
}
