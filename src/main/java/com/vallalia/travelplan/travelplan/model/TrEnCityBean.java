/*
 * Serializable city entry with a name, id, day order, day number and region type. The nested enum
 * pairs each region level with a numeric code, and its toString maps that code back to the
 * constant's name.
 */
package com.vallalia.travelplan.travelplan.model;

import java.io.Serializable;

public class TrEnCityBean implements Serializable{

    private static final long serialVersionUID = 8666674575438873962L;
    private String cityName;
    private int cityId;
    private int dayOrder;
    /**
     * Null until setType is called.
     */
    private TrEnCityType type;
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

    public TrEnCityType getType() {
        return type;
    }
    
    public void setType(TrEnCityType type) {
        this.type = type;
    }

    public enum TrEnCityType implements Serializable {
        /*
         * 区域类型：国家 3; 
         */
        TYPE_COUNTRY(3),
        /*
         * 区域类型：省份 5; 
         */
        TYPE_PROVINCE(5),
        /*
         * 区域类型：城市 6; 
         */
        TYPE_CITY(6),
        /*
         * 区域类型：子城市 7; 
         */
        TYPE_SUB_CITY(7),
        /*
         * 区域类型：景点 20; 
         */
        TYPE_POI(20);

        /**
         * The initial 6 is always replaced, since every constant passes its own code to the
         * constructor.
         */
        private int type = 6;

        private TrEnCityType(int mType) {
            type = mType;
        }

        /**
         * Declared final, so no constant body can override it.
         */
        @Override
        public final String toString() {

            StringBuilder sb = new StringBuilder("");
            // Switches on the code rather than using name(), so a code without a case would give
            // an empty string; for example, TYPE_SUB_CITY holds 7 and prints "TYPE_SUB_CITY".
            switch (this.type) {
                case 3:
                    sb.append("TYPE_COUNTRY");
                    break;
                case 5:
                    sb.append("TYPE_PROVINCE");
                    break;
                case 6:
                    sb.append("TYPE_CITY");
                    break;
                case 7:
                    sb.append("TYPE_SUB_CITY");
                    break;
                case 20:
                    sb.append("TYPE_POI");
                    break;
                default:
                    break;
            }
            return sb.toString();
        }

    }
}
