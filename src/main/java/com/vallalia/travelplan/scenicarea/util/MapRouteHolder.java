package com.vallalia.travelplan.scenicarea.util;

import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;

import java.util.List;

/**
 * Hands the points to show to the map screens, which take them on start: one set of points
 * (poi: a search answer, a route, a day of a note...) and a list of routes (pathPois, one per day
 * or part, null where a day has none).
 */
public class MapRouteHolder {
    private static final MapRouteHolder instance = new MapRouteHolder();

    private SaMapPoi<?> poi;
    private List<SaMapSightPoi> pathPois;

    public static MapRouteHolder getInstance() {
        return instance;
    }

    public void setPoi(SaMapPoi<?> poi) {
        this.poi = poi;
    }

    public void setSightPoi(SaMapSightPoi poi) {
        setPoi(poi);
    }

    public void setRoute(SaMapPoi<?> poi) {
        setPoi(poi);
    }

    public SaMapPoi<?> getPoi() {
        return poi;
    }

    public SaMapPoi<?> getMapPoi() {
        return poi;
    }

    public SaMapPoi<?> getPoiList() {
        return poi;
    }

    public void setPathPois(List<SaMapSightPoi> pathPois) {
        this.pathPois = pathPois;
    }

    public void setList(List<SaMapSightPoi> pathPois) {
        setPathPois(pathPois);
    }

    public void setRoutes(List<SaMapSightPoi> pathPois) {
        setPathPois(pathPois);
    }

    public void setRoute(List<SaMapSightPoi> pathPois) {
        setPathPois(pathPois);
    }

    public List<SaMapSightPoi> getPathPois() {
        return pathPois;
    }
}
