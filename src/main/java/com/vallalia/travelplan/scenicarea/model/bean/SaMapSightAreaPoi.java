/*
 * Describes a sight area as a polygon string of "lng lat" pairs separated by commas. From it,
 * calculateLatLng derives the bounding box and sets the area's own position to the centre of that
 * box. setList goes the other way, rebuilding the point strings from the child points held by the
 * parent container. Release clears the strings and the point list after the parent release.
 */
package com.vallalia.travelplan.scenicarea.model.bean;

import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SaMapSightAreaPoi extends SaMapPoi<SaMapSightAreaPoi> {

    private String tag;

    private List<String> points;
    private String sightName;
    private String polyGeom;

    private double rbLat;
    private double rbLng;
    private double ltLat;
    private double ltLng;

    @Override
    public boolean add(ITPOwner owner) {
        return resource != null ? resource.add((SaMapSightAreaPoi) owner) : false;
    }

    @Override
    public void release() {
        super.release();
        tag = null;
        polyGeom = null;
        sightName = null;
        ArrayUtility.clear(points);
    }

    /**
     * Does nothing when polyGeom is empty. Otherwise "116.1 39.9,116.3 39.7" gives top-left
     * 39.9/116.1, bottom-right 39.7/116.3 and centre 39.8/116.2. A pair without a space throws an
     * ArrayIndexOutOfBoundsException, and a non-number throws a NumberFormatException.
     */
    public void calculateLatLng() {
        if( !StringUtil.isEmpty(polyGeom) ) {
            // Seeds each bound at the opposite extreme, so the first point replaces all four.
            double ltLat = -90.0;
            double ltLng = 180.0;
            double rbLat = 90.0;
            double rbLng = -180.0;
            points = Arrays.asList(polyGeom.split(","));
            String point[];
            int length = points.size();
            double lat;
            double lng;
            for( int i = 0; i < length; i++ ) {
                point = points.get(i).split(" ");
                // Longitude comes first in each pair, and each value is parsed as a float and then
                // widened to a double.
                lat = Float.valueOf(point[1]);
                lng = Float.valueOf(point[0]);
                ltLat = Math.max(ltLat, lat);
                ltLng = Math.min(ltLng, lng);
                rbLat = Math.min(rbLat, lat);
                rbLng = Math.max(rbLng, lng);
            }
            this.ltLat = ltLat;
            this.ltLng = ltLng;
            this.rbLat = rbLat;
            this.rbLng = rbLng;

            setLat((ltLat + rbLat) / 2);
            setLng((ltLng + rbLng) / 2);
        }
    }

    /**
     * Replaces only points, in the same "lng lat" form; polyGeom and the four bounds keep their
     * values.
     */
    public void setList() {
        points = new ArrayList<String>();
        int length = size();
        String point;
        for( int i = 0; i < length; i++ ) {
            point = get(i).getLng() + " " + get(i).getLat();
            points.add(point);
        }
    }

    public String getSightName() {
        return sightName;
    }

    public void setSightName(String sightName) {
        this.sightName = sightName;
    }

    public String getPolyGeom() {
        return polyGeom;
    }

    public void setPolyGeom(String polyGeom) {
        this.polyGeom = polyGeom;
    }

    public double getRbLat() {
        return rbLat;
    }

    public double getRbLng() {
        return rbLng;
    }

    public List<String> getPoints() {
        return points;
    }

    public double getLtLat() {
        return ltLat;
    }

    public double getLtLng() {
        return ltLng;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
