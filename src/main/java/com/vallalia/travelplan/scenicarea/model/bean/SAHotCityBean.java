/*
 * Describes one destination and, as a group, holds a list of them; fillWithCacheByCityId,
 * parseCityBean and parseCityDetailBean fill an instance from the stored hot city groups or from a
 * city answer. The abroad flag is kept twice, as a boolean and as the three-valued ab, and the
 * setter for each one updates the other. clone() is shallow, so a clone shares the same list
 * object.
 */
package com.vallalia.travelplan.scenicarea.model.bean;

import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.scenicarea.model.storage.CityStorage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A destination the city pickers offer (a city, or a poi destination by type/subType). A hot city
 * answer (city/hotList) is a list of groups of these: domestic first, then overseas; a group is an
 * SAHotCityBean whose "list" holds its cities.
 */
public class SAHotCityBean implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private int id;
    private int cityId;
    private String name;
    private String enName;
    private String imageUrl;
    private int type;
    private int subType;
    private boolean abroad;
    /**
     * Starts at -1 so a bean that nobody set reads as not known; setAb(2) would leave ab at 2
     * while abroad becomes false.
     */
    private int ab = -1;
    private int days;
    private String apiFrom;
    private List<SAHotCityBean> list;

    public int size() {
        return list == null ? 0 : list.size();
    }

    public SAHotCityBean get(int index) {
        // Unlike size(), this does not guard a null list or a bad index, so it throws in either
        // case.
        return list.get(index);
    }

    public List<SAHotCityBean> getList() {
        return list;
    }

    public void setList(List<SAHotCityBean> list) {
        this.list = list;
    }

    /** Takes what the saved hot city groups know of the city with this id (type, abroad, picture). */
    public void fillWithCacheByCityId() {
        // The first cached city whose id equals this id wins; if the cache is null or holds no
        // match, nothing changes. A name already set is kept, but type, subType, abroad and
        // imageUrl are overwritten even when the cached values are 0 or null.
        SAHotCityBean[] groups = CityStorage.getHotCities(TravelApplication.getAppContext());
        if (groups == null) {
            return;
        }
        for (SAHotCityBean group : groups) {
            for (int i = 0; i < group.size(); i++) {
                SAHotCityBean city = group.get(i);
                if (city != null && city.getId() == id) {
                    if (name == null) {
                        name = city.getName();
                    }
                    type = city.getType();
                    subType = city.getSubType();
                    setAbroad(city.isAbroad());
                    imageUrl = city.getImageUrl();
                    return;
                }
            }
        }
    }

    public void parseCityBean(SACityBean city) {
        id = city.getId();
        name = city.getName();
        enName = city.getEnName();
        imageUrl = city.getImageUrl();
        type = city.getType();
        // setAbroad is used so ab becomes 0 or 1 as well; cityId, subType, days, apiFrom and list
        // are left as they were.
        setAbroad(city.isAbroad());
    }

    public void parseCityDetailBean(SaCityDetailBean city) {
        parseCityBean(city);
        days = parseDays(city.getTravelDays());
    }

    private static int parseDays(String travelDays) {
        try {
            // The regex drops everything from the first non-digit on: "3-5" becomes "3" and gives
            // 3, while "about 3" becomes empty, fails to parse and gives 0, as does a number too
            // large for an int.
            return travelDays == null ? 0 : Integer.parseInt(travelDays.replaceAll("\\D.*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** The city the destination is in; the destination itself when it is a city. */
    public int getCityId() {
        // 0 means no city was set, so with cityId 0 and id 12 this returns 12.
        return cityId != 0 ? cityId : id;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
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

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public boolean isAbroad() {
        return abroad;
    }

    public void setAbroad(boolean abroad) {
        this.abroad = abroad;
        this.ab = abroad ? 1 : 0;
    }

    /** 1 overseas, 0 domestic, -1 not known. */
    public int getAb() {
        return ab;
    }

    public void setAb(int ab) {
        this.ab = ab;
        this.abroad = ab == 1;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getApiFrom() {
        return apiFrom;
    }

    public void setApiFrom(String apiFrom) {
        this.apiFrom = apiFrom;
    }

    @Override
    public SAHotCityBean clone() {
        try {
            return (SAHotCityBean) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
