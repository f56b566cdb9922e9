/*
 * Destination entry for a city picker, with a display name, initials, a search key and a
 * description. Equality and hashing depend on cityName alone. Two entries with the same name but
 * different keys therefore count as duplicates in a HashSet and act as one map key.
 */
package com.vallalia.travelplan.dest.control.bean;

import com.vallalia.travelplan.dest.util.TextUtil;

import java.io.Serializable;

/**
 * 目的地(目的地选择器)
 */
public class SimpleCity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 城市名，唯一
     */
    public String cityName = ""; // 富士山/芽庄
    /**
     * 简、拼音首字母
     */
    public String jpy = ""; // FSS/YZ
    public String searchKey = "";
    /**
     * 描述
     */
    public String describe = null; // "本地机票、长途汽车、高铁"/"火车"
    public String country = null;      //国家，可能为null

    public SimpleCity() {

    }

    public SimpleCity(final String city, final String jpy, final String searchKey) {
        cityName = city;
        this.jpy = jpy;
        this.searchKey = searchKey;
    }

    /**
     * The Url accessors read and write searchKey; there is no separate url field.
     */
    public void setCityUrl(final String searchKey) {
        this.searchKey = searchKey;
    }

    public String getCityUrl() {
        return searchKey;
    }

    /**
     * The Display accessors read and write describe.
     */
    public void setDisplay(final String describe) {
        this.describe = describe;
    }

    public String getDisplay() {
        return describe;
    }

    /**
     * Combines cityName alone with multiplier 31, counting null as 0, as equals compares cityName
     * alone. For example, a null cityName gives 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (cityName == null ? 0 : cityName.hashCode());
        return result;
    }

    /**
     * Returns searchKey when TextUtil finds it non-empty, else cityName. For example, searchKey ""
     * with cityName "A" gives "A".
     */
    public String keyName() {
        if(TextUtil.isNotEmpty(searchKey)) {
            return searchKey;
        }
        return cityName;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final SimpleCity other = (SimpleCity) obj;
        // Two entries whose cityName is null are equal, while a null name compared with a non-null
        // name is not.
        if (cityName == null) {
            if (other.cityName != null) {
                return false;
            }
        } else if (!cityName.equals(other.cityName)) {
            return false;
        }
        return true;
    }
}
