/*
 * Utility entry with an id, a name, a url and an index url, which also serves as an ITPOwner
 * container of child entries. The child list comes either from the constructor or from create, and
 * release drops it.
 */
package com.vallalia.travelplan.scenicarea.model.bean;

import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * 实用工具
 */
public class SaMapListUtility implements ITPOwner {
    private List<SaMapListUtility> mapListUtility;
    private int id;
    private String name;
    private String url;
    private String indexUrl;
    /**
     * The INDEX_ constants run from 1 (INDEX_OVERVIEW) to 9 (INDEX_NOTICE) with no gaps.
     */
    public static final int INDEX_OVERVIEW = 1;
    public static final int INDEX_TRAVEL_TIME = 2;
    public static final int INDEX_TRAFFIC = 3;
    public static final int INDEX_EXPORT = 4;
    public static final int INDEX_CURRENCY = 5;
    public static final int INDEX_UTILITY = 6;
    public static final int INDEX_TIPS = 7;
    public static final int INDEX_GUIDE = 8;
    public static final int INDEX_NOTICE = 9;

    @Override
    public void release() {
        // Empties and drops the child list and clears name and url; id and indexUrl are kept.
        ArrayUtility.clear(mapListUtility);
        mapListUtility = null;
        name = null;
        url = null;
    }

    public SaMapListUtility() {
    }

    /**
     * Adopts the given list without copying it, so later adds go into the caller's list; a null
     * argument leaves the entry unable to add until create.
     */
    public SaMapListUtility(List<SaMapListUtility> mapListUtility) {
        this.mapListUtility = mapListUtility;
    }

    @Override
    public void create() {
        // Replaces any existing child list with a new empty one, including a list passed to the
        // constructor.
        mapListUtility = new ArrayList<>();
    }

    @Override
    public int size() {
        return mapListUtility == null ? 0 : mapListUtility.size();
    }

    @Override
    public SaMapListUtility get(int index) {
        // Returns null when ArrayUtility.isSizeAtMost(mapListUtility, index) is true, otherwise
        // the element at index.
        return ArrayUtility.isSizeAtMost(mapListUtility, index) ? null : mapListUtility.get(index);
    }

    @Override
    public boolean add(ITPOwner data) {
        // Returns false before create or after release; because of the cast, only SaMapListUtility
        // children can be added.
        return !(mapListUtility == null) && mapListUtility.add((SaMapListUtility) data);
    }

    public List<SaMapListUtility> getMapListUtility() {
        return mapListUtility;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIndexUrl() {
        return indexUrl;
    }

    public void setIndexUrl(String indexUrl) {
        this.indexUrl = indexUrl;
    }
}
