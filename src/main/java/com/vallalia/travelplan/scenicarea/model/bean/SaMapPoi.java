/*
 * Stores one map point and, after create(), the typed list of all points of an answer, where the
 * element type T is the concrete subclass, such as SaMapCityPoi. Subclasses change getType,
 * getTitle and add; the base gives 0, null and an unchecked add. release() empties the list and
 * drops the name, city name and marker but keeps coordinates and ids.
 */
package com.vallalia.travelplan.scenicarea.model.bean;

import com.amap.api.maps2d.model.Marker;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A point on the map (position, baidu position, city) that after create() also holds the other
 * points of the same answer, in order. dataType tells what the points are (1 search, 2 route,
 * 3 a day of a note...), and boundMarker is the marker drawn for it.
 */
public class SaMapPoi<T extends SaMapPoi> implements ITPOwner, Serializable {

    /**
     * Protected so subclasses can reach it; SaMapCityPoi.add writes to it directly.
     */
    protected List<T> resource;

    private int id;
    private String name;
    private double lat;
    private double lng;
    private double blat;
    private double blng;
    private int dataType;
    private int cityId;
    private String cityName;
    private boolean isAbroad;
    /**
     * transient, so Java serialization skips the marker and a deserialized point has none.
     */
    private transient Marker boundMarker;

    @Override
    public void create() {
        resource = new ArrayList<T>();
    }

    @Override
    public int size() {
        return resource == null ? 0 : resource.size();
    }

    @Override
    public T get(int position) {
        return ArrayUtility.isSizeAtMost(resource, position) ? null : resource.get(position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean add(ITPOwner owner) {
        // The cast to T is unchecked: a point of another subclass is stored without error and
        // fails only where it is later read as T. With no list, nothing is stored and false comes
        // back.
        return resource != null && resource.add((T) owner);
    }

    public List<T> getResource() {
        return resource;
    }

    @Override
    public void release() {
        ArrayUtility.clear(resource);
        resource = null;
        name = null;
        cityName = null;
        boundMarker = null;
    }

    public int getType() {
        // The base point has no type and gives 0.
        return 0;
    }

    public String getTitle() {
        // SaMapCityPoi returns its name here; the base gives null.
        return null;
    }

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

    public double getBlat() {
        return blat;
    }

    public void setBlat(double blat) {
        this.blat = blat;
    }

    public double getBlng() {
        return blng;
    }

    public void setBlng(double blng) {
        this.blng = blng;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public boolean getIsAbroad() {
        return isAbroad;
    }

    public void setIsAbroad(boolean isAbroad) {
        this.isAbroad = isAbroad;
    }

    public Marker getBoundMarker() {
        return boundMarker;
    }

    public void setBoundMarker(Marker boundMarker) {
        this.boundMarker = boundMarker;
    }
}
