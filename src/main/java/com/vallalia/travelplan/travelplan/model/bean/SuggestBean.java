/*
 * Data bean read from JSON by a mapper that skips unknown keys; every field has a getter and
 * setter, and primitive fields stay 0 or false when the JSON leaves them out. subType, display and
 * isAbroad are also public fields, so code may read or write them directly or through the
 * accessors with the same effect. Being Serializable, a whole suggestion can be passed on as one
 * object.
 */
package com.vallalia.travelplan.travelplan.model.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One suggestion of a search box or hot query list: a city, POI or keyword (type), with the text
 * shown (display, name), the key the search uses and where it leads (url, city).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SuggestBean implements Serializable {

    /**
     * Pinned so serialized suggestions stay readable while the field set is unchanged.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    /**
     * type, suggestType and searchType are three separate ints; setting one leaves the others
     * untouched.
     */
    private int type;
    /**
     * Public as well as exposed by getSubType/setSubType; both paths write the same field.
     */
    public int subType;
    private String key;
    private String keyword;
    /**
     * Public as well as exposed by getDisplay/setDisplay; it is not derived from name or keyword,
     * so both can differ.
     */
    public String display;
    private int suggestType;
    private String searchId;
    private int searchType;
    private String cityName;
    private int cityId;
    private String url;
    private String tag;
    private boolean useHybrid;
    /**
     * The getter isAbroad() shares this field's name, which Java allows because fields and methods
     * are looked up separately; setAbroad writes this same field.
     */
    public boolean isAbroad;
    /**
     * lat and lng are 0.0 when not set, so a missing position reads the same as the point 0,0.
     */
    private double lat;
    private double lng;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public int getSuggestType() {
        return suggestType;
    }

    public void setSuggestType(int suggestType) {
        this.suggestType = suggestType;
    }

    public String getSearchId() {
        return searchId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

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

    /** The label a hot query is marked with (empty when none). */
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * false unless set, since boolean fields default to false.
     */
    public boolean isUseHybrid() {
        return useHybrid;
    }

    public void setUseHybrid(boolean useHybrid) {
        this.useHybrid = useHybrid;
    }

    public boolean isAbroad() {
        return isAbroad;
    }

    public void setAbroad(boolean abroad) {
        this.isAbroad = abroad;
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
}
