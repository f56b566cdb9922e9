/*
 * Describes one poi category of a city, and after create() an instance also serves as the ITPOwner
 * list of all categories; release() drops that list and the name but keeps id and count, so a
 * released entry still reports them.
 */
package com.vallalia.travelplan.scenicarea.model.bean;

import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * POI type entry of a city (id is the POI category, count the number of POIs of it). After
 * create() it also holds the other entries as an ITPOwner.
 */
public class SaMapListPoi implements ITPOwner {
    private List<SaMapListPoi> mapListPoiList;
    private int id;
    private String name;
    private int count;

    @Override
    public void release() {
        ArrayUtility.clear(mapListPoiList);
        mapListPoiList = null;
        name = null;
    }

    @Override
    public void create() {
        mapListPoiList = new ArrayList<>();
    }

    @Override
    public int size() {
        // Gives 0 rather than failing when create() has not run or when release() has.
        return mapListPoiList == null ? 0 : mapListPoiList.size();
    }

    @Override
    public SaMapListPoi get(int index) {
        return ArrayUtility.isSizeAtMost(mapListPoiList, index) ? null : mapListPoiList.get(index);
    }

    @Override
    public boolean add(ITPOwner data) {
        // Returns false without storing while the list is null; an argument that is not a
        // SaMapListPoi throws ClassCastException.
        return !(mapListPoiList == null) && mapListPoiList.add((SaMapListPoi) data);
    }

    public List<SaMapListPoi> getMapListPoiList() {
        return mapListPoiList;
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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
