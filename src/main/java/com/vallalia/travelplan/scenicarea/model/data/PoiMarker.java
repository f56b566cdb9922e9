/*
 * Wraps an AMap marker with two positions: the marker's real spot as the end point, and a start
 * point shifted up on screen, where the marker is placed at once. Both are exposed through
 * getters. Separately, through ITPOwner, it holds a list of other PoiMarker objects. create must
 * run before add succeeds, and release clears and drops that list, after which size reports 0.
 */
package com.vallalia.travelplan.scenicarea.model.data;

import android.graphics.Point;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class PoiMarker implements ITPOwner {

    private static final int ANIMATION_OFFSET_X = 0;
    /**
     * Negative y is upward in screen coordinates. A marker drawn at (300, 900) gets a start point
     * at (300, -380), above the top edge.
     */
    private static final int ANIMATION_OFFSET_Y = -1280;

    private List resource;
    private LatLng startLatLng;
    private LatLng endLatLng;
    private Marker marker;

    public PoiMarker() {
    }

    public PoiMarker(Projection projection, Marker marker) {
        this.marker = marker;
        // The marker is made visible first, then moved to the start point below, so it shows at
        // the raised spot.
        this.marker.setVisible(true);

        // Read before setPosition changes it, so endLatLng keeps the true location.
        endLatLng = this.marker.getPosition();

        // Start the marker above its final position on screen
        Point point = projection.toScreenLocation(endLatLng);
        point.offset(ANIMATION_OFFSET_X, ANIMATION_OFFSET_Y);
        startLatLng = projection.fromScreenLocation(point);
        this.marker.setPosition(startLatLng);
    }

    @Override
    public boolean add(ITPOwner iView) {
        // Returns false before create or after release. Passing any ITPOwner that isn't a
        // PoiMarker throws ClassCastException.
        return resource != null && resource.add((PoiMarker) iView);
    }

    @Override
    public void create() {
        resource = new ArrayList();
    }

    @Override
    public PoiMarker get(int position) {
        return CollectionUtil.isInvalidIndex(resource, position) ? null : (PoiMarker) (resource.get(position));
    }

    public LatLng getEndLatLng() {
        return endLatLng;
    }

    public Marker getMarker() {
        return marker;
    }

    public LatLng getStartLatLng() {
        return startLatLng;
    }

    @Override
    public void release() {
        CollectionUtil.clearList(resource);
        resource = null;
    }

    @Override
    public int size() {
        return resource == null ? 0 : resource.size();
    }
}
