package com.vallalia.travelplan.travelplan.model;

import java.io.Serializable;

/**
 * Each constant carries the numeric area code shown in its comment.
 */
public enum TrEnCityBean$TrEnCityType implements Serializable {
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
     * The initial 6 is always replaced by the constructor argument.
     */
    private int type = 6;

    private TrEnCityBean$TrEnCityType(int mType) {
        type = mType;
    }

    /**
     * Maps the code back to the constant's own name. A new constant needs a case here, or this
     * returns an empty string.
     */
    @Override
    public final String toString() {

        StringBuilder sb = new StringBuilder("");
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
