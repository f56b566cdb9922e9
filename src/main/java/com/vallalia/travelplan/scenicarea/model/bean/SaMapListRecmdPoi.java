/*
 * Recommended map item that wraps an APoi and passes title, type, image and coordinates through to
 * it, returning null or 0 when no poi is attached. As an ITPOwner it keeps child items in a
 * SparseArray that exists only after create. release clears the strings, passes the poi to
 * TaskCanceller.cancel and drops it, but leaves the child array in place.
 */
package com.vallalia.travelplan.scenicarea.model.bean;

import android.content.res.Resources;
import android.util.SparseArray;

import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;

public class SaMapListRecmdPoi implements ITPOwner {
    private int totalCount;
    private APoi poi;
    private int id;
    private int score;
    private String recommend;
    private int cityId;
    private boolean isAbroad;
    private String tag;
    private String price;

    private SparseArray<SaMapListRecmdPoi> mapListRecmdPoiList;

    @Override
    public void release() {
        recommend = null;
        tag = null;
        price = null;
        TaskCanceller.cancel(poi);
        poi = null;
    }

    @Override
    public void create() {
        mapListRecmdPoiList = new SparseArray<>();
    }

    @Override
    public int size() {
        return mapListRecmdPoiList == null ? 0 : mapListRecmdPoiList.size();
    }

    @Override
    public SaMapListRecmdPoi get(int index) {
        // Looks up by key; add uses keys 0 to size-1, so key and position coincide. It returns
        // null before create and for any key that is not present.
        return mapListRecmdPoiList == null || mapListRecmdPoiList.size() < index ? null : mapListRecmdPoiList.get(index);
    }

    @Override
    public boolean add(ITPOwner data) {
        if(mapListRecmdPoiList!=null){
            // The current size becomes the key, so the first child gets 0 and the second 1,
            // keeping the keys dense.
            mapListRecmdPoiList.put(mapListRecmdPoiList.size(), (SaMapListRecmdPoi) data);
        }

        // Reports success whenever the array exists; before create the item is dropped and false
        // is returned.
        return !(mapListRecmdPoiList == null);
    }

    public APoi getPoi() {
        return poi;
    }

    public void setPoi(APoi poi) {
        this.poi = poi;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public boolean isAbroad() {
        return isAbroad;
    }

    public void setAbroad(boolean isAbroad) {
        this.isAbroad = isAbroad;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public SparseArray<SaMapListRecmdPoi> getMapListRecmdPoiList() {
        return mapListRecmdPoiList;
    }

    public String title(Resources resources) {
        return poi == null ? null : poi.title(resources);
    }

    /**
     * Returns 0 when no poi is attached, otherwise the poi's own type.
     */
    public int getType() {
        return poi == null ? 0 : poi.getPoiType();
    }

    public String getImageUrl() {
        return poi == null ? null : poi.imageUrl;
    }

    /**
     * Both coordinate getters return 0 without a poi, which callers cannot tell apart from a real
     * zero coordinate.
     */
    public double getLat() {
        return poi == null ? 0 : poi.lat;
    }



    public double getLng() {
        return poi == null ? 0 : poi.lng;
    }



}
