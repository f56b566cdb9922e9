/*
 * Builds route points for the scenic-area map from three sources: a sight point, an APoi or an
 * itinerary poi. Each copies position, type, title and, where the source has them, the second
 * coordinate pair and the city fields. Every factory returns null instead of throwing when an
 * argument is null, and marks the result with data type 2. The point keeps its own type and title;
 * release clears the title after the parent release, and add hands a child to the inherited
 * resource container.
 */
package com.vallalia.travelplan.scenicarea.model.bean;

import android.content.res.Resources;

import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.travelplan.model.bean.AbstractTPPoi;
import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;

public class SaMapRoutePoi extends SaMapPoi<SaMapRoutePoi> {

    private int type;
    private String title;

    /**
     * Copies both coordinate pairs, type, title and city from the sight point, and returns null
     * for a null source.
     */
    public static SaMapRoutePoi parseBySaMapSightPoi(SaMapSightPoi saMapSightPoi) {
        SaMapRoutePoi saMapRoutePoi = null;
        if( saMapSightPoi != null ) {
            saMapRoutePoi = new SaMapRoutePoi();
            saMapRoutePoi.setLat(saMapSightPoi.getLat());
            saMapRoutePoi.setLng(saMapSightPoi.getLng());
            saMapRoutePoi.setBlat(saMapSightPoi.getBlat());
            saMapRoutePoi.setBlng(saMapSightPoi.getBlng());
            saMapRoutePoi.setType(saMapSightPoi.getType());
            saMapRoutePoi.setTitle(saMapSightPoi.getTitle());
            saMapRoutePoi.setDataType(2);
            saMapRoutePoi.setCityId(saMapSightPoi.getCityId());
            saMapRoutePoi.setCityName(saMapSightPoi.getCityName());
        }

        return saMapRoutePoi;
    }

    public static SaMapRoutePoi create(Resources res, APoi aPoi) {
        SaMapRoutePoi saMapRoutePoi = null;
        if( aPoi != null && res != null ) {
            saMapRoutePoi = new SaMapRoutePoi();
            saMapRoutePoi.setLat(aPoi.lat);
            saMapRoutePoi.setLng(aPoi.lng);
            saMapRoutePoi.setBlat(aPoi.blat);
            saMapRoutePoi.setBlng(aPoi.blng);
            // Prefers a positive poi type. Otherwise it uses type only when the poi id is
            // positive, else 0. For example, poiType 0, poiId 15 and type 3 give 3, while poiId 0
            // gives 0.
            saMapRoutePoi.setType(aPoi.getPoiType() > 0 ? aPoi.getPoiType() : aPoi.getPoiId() > 0 ? aPoi.type : 0);
            saMapRoutePoi.setTitle(aPoi.title(res));
            saMapRoutePoi.setDataType(2);
            saMapRoutePoi.setCityId(aPoi.cityId);
            saMapRoutePoi.setCityName(aPoi.cityName);
        }

        return saMapRoutePoi;
    }

    /**
     * The same for an itinerary poi, which has no baidu position and no city. Null when either
     * argument is null.
     */
    public static SaMapRoutePoi create(Resources res, AbstractTPPoi tpPoi) {
        SaMapRoutePoi saMapRoutePoi = null;
        if( tpPoi != null && res != null ) {
            saMapRoutePoi = new SaMapRoutePoi();
            saMapRoutePoi.setLat(tpPoi.getLat());
            saMapRoutePoi.setLng(tpPoi.getLng());
            saMapRoutePoi.setType(tpPoi.getPoiType() > 0 ? tpPoi.getPoiType() : tpPoi.getPoiId() > 0 ? tpPoi.getType() : 0);
            saMapRoutePoi.setTitle(tpPoi.title(res));
            saMapRoutePoi.setDataType(2);
        }

        return saMapRoutePoi;
    }

    @Override
    public void release() {
        super.release();
        title = null;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setType(final int type) {
        this.type = type;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    /**
     * Returns false while resource is null. A non-null owner that is not a SaMapRoutePoi fails the
     * cast with a ClassCastException.
     */
    @Override
    public boolean add(ITPOwner owner) {
        return resource != null ? resource.add((SaMapRoutePoi)owner) : false;
    }

}
