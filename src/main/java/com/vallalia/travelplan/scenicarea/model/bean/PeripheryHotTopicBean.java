/*
 * Serializable topic item with ids, text, an image and two coordinate pairs, which can be turned
 * into map points.
 */
package com.vallalia.travelplan.scenicarea.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PeripheryHotTopicBean implements Serializable {

    public int id;
    public int type;
    public int poiId;
    public String name;
    public String detail;
    public String imageUrl;
    public int bookId;
    public double lat;
    public double lng;
    public double blat;
    public double blng;
    public boolean isAbroad;
    public int cityId;

    /**
     * Builds one SaMapSightPoi for each non-null bean and skips nulls, so the result can be
     * shorter than the input. poiId, not the topic id, becomes the point id, and blat, blng,
     * cityId, bookId and isAbroad are not copied. A null list throws at size().
     */
    public static List<? extends SaMapPoi> createMapPois(List<PeripheryHotTopicBean> list) {
        List<SaMapSightPoi> poiList = new ArrayList<>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            PeripheryHotTopicBean bean = list.get(i);
            if (bean != null) {
                SaMapSightPoi sightPoi = new SaMapSightPoi();
                sightPoi.setImageUrl(bean.imageUrl);
                sightPoi.setLat(bean.lat);
                sightPoi.setLng(bean.lng);
                sightPoi.setId(bean.poiId);
                sightPoi.setType(bean.type);
                sightPoi.setName(bean.name);
                sightPoi.setDetail(bean.detail);
                poiList.add(sightPoi);
            }
        }

        return poiList;
    }

}
