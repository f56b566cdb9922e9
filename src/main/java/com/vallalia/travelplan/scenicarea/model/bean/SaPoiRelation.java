/*
 * Carries one nearby POI's id, name, type, coordinates and relatedness, and also acts as an
 * ITPOwner whose child list exists only between create and release. Before create, and after
 * release, size reports 0 and add returns false.
 */
package com.vallalia.travelplan.scenicarea.model.bean;

import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * A POI near a place with how related it is to it (related, 0..1; /poi/nearRelated). After create()
 * it also holds the other relations as an ITPOwner.
 */
public class SaPoiRelation implements ITPOwner {
    private List<SaPoiRelation> relations;
    private int poiId;
    private String name;
    private int type;
    private double lat;
    private double lng;
    private double related;

    @Override
    public void release() {
        // Empties the list before dropping it. name is cleared as well, while the id, type,
        // coordinates and relatedness keep their values.
        ArrayUtility.clear(relations);
        relations = null;
        name = null;
    }

    @Override
    public void create() {
        // Replaces any existing list, so calling create twice drops the relations added before.
        relations = new ArrayList<>();
    }

    @Override
    public int size() {
        return relations == null ? 0 : relations.size();
    }

    @Override
    public SaPoiRelation get(int index) {
        return ArrayUtility.isSizeAtMost(relations, index) ? null : relations.get(index);
    }

    @Override
    public boolean add(ITPOwner data) {
        // Without a prior create this returns false. A data object that is not a SaPoiRelation
        // makes the cast throw ClassCastException.
        return !(relations == null) && relations.add((SaPoiRelation) data);
    }

    public int getPoiId() {
        return poiId;
    }

    public void setPoiId(int poiId) {
        this.poiId = poiId;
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

    public double getRelated() {
        return related;
    }

    public void setRelated(double related) {
        this.related = related;
    }
}
