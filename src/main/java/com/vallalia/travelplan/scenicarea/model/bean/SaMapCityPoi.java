package com.vallalia.travelplan.scenicarea.model.bean;

import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;

/**
 * A city on the map (a search that found cities): drawn as a city marker.
 */
public class SaMapCityPoi extends SaMapPoi<SaMapCityPoi> {
    private String imageUrl;
    private String tag;

    @Override
    public boolean add(ITPOwner owner) {
        return resource != null && resource.add((SaMapCityPoi) owner);
    }

    @Override
    public String getTitle() {
        return getName();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
