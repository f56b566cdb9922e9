/*
 * Hosts two maps in one layout, an AMap 2D view and a Google-style GoogleMapView, and shows the
 * Google view only when the latest loaded result is flagged abroad. Two delegate tasks fetch data:
 * SAPOISearchDelegateDC loads a city's scenic-area overview or sight list, and
 * SASightPoiDelegateDC loads sights inside a bounding box. Both report to onLoadFinish, which
 * clears both maps and sends the result to the AMap or Google drawing methods. A camera move that
 * MapHelper.isCenterMoved judges large enough triggers a new bounded request. The activity must
 * call onCreate first, and aMap stays null until the first onResume.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapException;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.LoadListener;
import com.vallalia.travelplan.common.LoadTask;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.scenicarea.map.MapHelper;
import com.vallalia.travelplan.scenicarea.map.SAMapConstants;
import com.vallalia.travelplan.scenicarea.adapter.SAInfoWindowAdapter;
import com.vallalia.travelplan.scenicarea.control.activity.SADoubleMapActivity;
import com.vallalia.travelplan.scenicarea.delegate.dc.SAPOISearchDelegateDC;
import com.vallalia.travelplan.scenicarea.delegate.dc.SASightPoiDelegateDC;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightAreaPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.model.data.CityManager;
import com.vallalia.travelplan.scenicarea.model.data.SAAMapMarkerRenderer;
import com.vallalia.travelplan.scenicarea.model.data.SAGMapMarkerRenderer;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as listener for both maps, the navigation bar, the location button and the load tasks, so
 * every UI event and every task result comes back through the callbacks below.
 */
public class SAMapDoubleMapContainer extends FrameLayout implements View.OnClickListener, AMap.OnCameraChangeListener,
        AMap.OnInfoWindowClickListener, AMap.OnMarkerClickListener, LoadListener, NavigationChangeListener,
        OverviewClickListener, MapChangeListener, PoiClickListener, Releasable {

    /**
     * Static, so it is shared by every container instance; when true, the current request is tied
     * to the user's location, and showAMapPoi then draws the location marker and
     * onCameraChangeFinish keeps the flag.
     */
    public static boolean GET_POI_BY_MYLOCATION = false;
    /**
     * Paging values passed unchanged as strings to the search task in reloadOverview.
     */
    private String offset = "0";

    private String limit = "20";

    private ImageView myLocationImageView;

    private SASightPoiDelegateDC saSightPoiDelegateDC;
    private SAPOISearchDelegateDC saPOISearchDelegateDC;

    private MapView aMapView;
    private AMap aMap;
    /**
     * Last AMap camera target recorded after drawing; onCameraChangeFinish compares the new target
     * with it to decide whether to reload.
     */
    private LatLng aCenter;

    private SADoubleMapActivity parent;

    private NavigationView navigationView;
    private CityManager locationManager;
    private MapController gMapController;
    private GoogleMapView gMapView;
    /**
     * Google counterpart of aCenter, used by onMapChange; while it is null, map changes are
     * ignored.
     */
    private GeoPoint gCenter;

    /**
     * Selects which map showOverview and showPoi draw on, and which bounds onNavigationChange
     * sends; it is taken from each loaded result.
     */
    private boolean isAbroad = false;

    public SAMapDoubleMapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Visible Google map area as {top lat, left lng, bottom lat, right lng}
    private double[] getGMapLatLngBounds() {
        // Spans are in microdegrees and are halved with integer division before conversion; for
        // example, center latitude 30,000,000 and span 200,000 give top 30.1 and bottom 29.9.
        GeoPoint mapCenter = gMapView.getMapCenter();
        int latSpan = gMapView.getLatitudeSpan();
        int lngSpan = gMapView.getLongitudeSpan();
        double nEGeoPoint[] = new double[4];
        nEGeoPoint[0] = (mapCenter.getLatitudeE6() + latSpan / 2) / 1E6;
        nEGeoPoint[1] = (mapCenter.getLongitudeE6() - lngSpan / 2) / 1E6;

        nEGeoPoint[2] = (mapCenter.getLatitudeE6() - latSpan / 2) / 1E6;
        nEGeoPoint[3] = (mapCenter.getLongitudeE6() + lngSpan / 2) / 1E6;
        return nEGeoPoint;
    }

    /**
     * Cancels any running sight task before starting a new one, so only the newest request can
     * match in onLoadFinish; the bounds array is passed to the task as given.
     */
    private void reloadPoi(boolean isPoiByMyLocation, double[] instance) {
        GET_POI_BY_MYLOCATION = isPoiByMyLocation;
        // A POI list is coming, so a selection of 1 (overview) is moved to 4.
        if (navigationView.getSelected() == 1) {
            navigationView.setSelector(4, false);
        }
        if (saSightPoiDelegateDC != null) {
            saSightPoiDelegateDC.cancel();
            saSightPoiDelegateDC = null;
        }
        saSightPoiDelegateDC = new SASightPoiDelegateDC(parent);
        saSightPoiDelegateDC.setNetworkDelegateInterface(this);
        saSightPoiDelegateDC.execute(String.valueOf(locationManager.getCityId()), locationManager.getCityName(),
                navigationView.getSelectedType(), instance);
    }

    private void setLocalCityName(int cityId, String cityName) {
        parent.setCity(cityId, cityName);
    }

    /**
     * Shows the loading indicator, used for explicit requests; setPoiByMoving below hides it
     * instead for reloads caused by panning.
     */
    private void setPoi(boolean isPoiByMyLocation, double[] instance) {
        parent.showLoading(View.VISIBLE);
        reloadPoi(isPoiByMyLocation, instance);
    }

    private void setPoiByMoving(boolean isPoiByMyLocation, double[] instance) {
        parent.showLoading(View.GONE);
        reloadPoi(isPoiByMyLocation, instance);
    }

    /**
     * One area is fitted by its own point outline and several by their combined points, with zero
     * padding, and its markers are then drawn.
     */
    private void showAMapOverview(SaMapSightAreaPoi sightAreaPoi) {
        navigationView.setSelector(1, false);
        if (sightAreaPoi != null && sightAreaPoi.size() != 0) {
            LatLngBounds overviewBounds = null;
            if (sightAreaPoi.size() == 1) {
                overviewBounds = MapHelper.toLatLngBounds(sightAreaPoi.get(0).getPoints());
            } else {
                overviewBounds = MapHelper.toLatLngBounds(sightAreaPoi.getPoints());
            }
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(overviewBounds, 0));
            SAAMapMarkerRenderer.showMarkers(this, aMap, sightAreaPoi);
            // Stores the post-move target so the camera callback this move fires does not count as
            // a user pan.
            aCenter = aMap.getCameraPosition().target;
        }
    }

    /**
     * When isLatLngBounds is false the camera is left alone, so a reload after panning does not
     * move the map away from the user.
     */
    private void showAMapPoi(SaMapSightPoi sightPoi, boolean isLatLngBounds) {
        if (sightPoi == null || sightPoi.size() == 0) {
            return;
        }
        CameraUpdate cameraUpdate = null;
        if (isLatLngBounds) {
            // A single sight would give zero-size bounds, so the camera is centered on it at zoom
            // 12 instead.
            if (sightPoi.size() == 1) {
                cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                        new LatLng(sightPoi.get(0).getLat(), sightPoi.get(0).getLng()), 12.0F);
            } else {
                List<String> points = new ArrayList<String>();
                int _size = sightPoi.size();
                for (int i = 0; i < _size; i++) {
                    SaMapSightPoi _item = sightPoi.get(i);
                    // Longitude comes first, separated by a space, for MapHelper.toLatLngBounds.
                    points.add(_item.getLng() + " " + _item.getLat());
                }
                LatLngBounds poiBounds = MapHelper.toLatLngBounds(points);
                // Twenty pixels of padding keep edge markers off the map border.
                cameraUpdate = CameraUpdateFactory.newLatLngBounds(poiBounds, 20);
            }
            aMap.moveCamera(cameraUpdate);
        }

        SAAMapMarkerRenderer.showMarkers(this, aMap, sightPoi);
        aCenter = aMap.getCameraPosition().target;
        // Only location-based requests draw the user's position marker.
        if (GET_POI_BY_MYLOCATION) {
			SAAMapMarkerRenderer.showMyLocation(parent.getApplicationContext(), aMap);
		}
    }

    /**
     * Google version of showAMapOverview; it zooms to the span first and then animates to the
     * center.
     */
    private void showGMapOverview(SaMapSightAreaPoi sightAreaPoi) {
        navigationView.setSelector(1, false);
        if (sightAreaPoi == null || sightAreaPoi.size() == 0) {
            return;
        }
        if (sightAreaPoi.size() == 1) {
            SaMapSightAreaPoi _item = sightAreaPoi.get(0);
            int[] span = MapHelper.getSpan(_item.getPoints());
            // Degrees become integer microdegrees, with the cast truncating; for example, 39.9
            // becomes 39,900,000.
            int lat = (int) (sightAreaPoi.get(0).getLat() * 1E6);
            int lng = (int) (sightAreaPoi.get(0).getLng() * 1E6);
            gCenter = new GeoPoint(lat, lng);
            gMapController.zoomToSpan(span[0], span[1]);
            gMapController.animateTo(gCenter);
        } else {
            int[] span = MapHelper.getSpan(sightAreaPoi.getPoints());
            int[] center = MapHelper.getCenter(sightAreaPoi.getPoints());
            gCenter = new GeoPoint(center[0], center[1]);
            gMapController.zoomToSpan(span[0], span[1]);
            gMapController.animateTo(gCenter);
        }
        SAGMapMarkerRenderer.showMarkers(gMapView, sightAreaPoi, this);
        // The map's reported center becomes the reference for onMapChange.
        gCenter = gMapView.getMapCenter();
    }

    private void showGMapPoi(SaMapSightPoi sightPoi, boolean isLatLngBounds) {
        if (sightPoi == null || sightPoi.size() == 0) {
            return;
        }
        if (isLatLngBounds) {
            if (sightPoi.size() == 1) {
                int lat = (int) (sightPoi.get(0).getLat() * 1E6);
                int lng = (int) (sightPoi.get(0).getLng() * 1E6);
                gCenter = new GeoPoint(lat, lng);
                // A single sight has no span to fit, so a fixed zoom of 16 is used.
                gMapController.setZoom(16);
                gMapController.animateTo(gCenter);
            } else {
                List<String> points = new ArrayList<String>();
                int _size = sightPoi.size();
                for (int i = 0; i < _size; i++) {
                    SaMapSightPoi _item = sightPoi.get(i);
                    points.add(_item.getLng() + " " + _item.getLat());
                }
                // The strings use the same "lng lat" order as in showAMapPoi, so MapHelper reads
                // both the same way.
                int[] span = MapHelper.getSpan(points);
                int[] center = MapHelper.getCenter(points);
                GeoPoint poiGeoPoint = new GeoPoint(center[0], center[1]);
                gMapController.zoomToSpan(span[0], span[1]);
                gMapController.animateTo(poiGeoPoint);
            }
        }
        SAGMapMarkerRenderer.showMarkers(gMapView, sightPoi, this);
        gCenter = gMapView.getMapCenter();
    }

    /**
     * Only the Google view's visibility is switched here; the AMap view's visibility is not
     * changed by this class.
     */
    private void showOverview(SaMapSightAreaPoi sightAreaPoi) {
        if (isAbroad) {
            gMapView.setVisibility(View.VISIBLE);
            showGMapOverview(sightAreaPoi);
        } else {
            gMapView.setVisibility(View.GONE);
            showAMapOverview(sightAreaPoi);
        }
    }

    private void showPoi(SaMapSightPoi sightPoi, boolean isLatLngBounds) {
        if (isAbroad) {
            gMapView.setVisibility(View.VISIBLE);
            showGMapPoi(sightPoi, isLatLngBounds);
        } else {
            gMapView.setVisibility(View.GONE);
            showAMapPoi(sightPoi, isLatLngBounds);
        }
    }

    /**
     * Moves both maps and reads the Google bounds 1 s and the AMap bounds 2 s later, posted so the
     * calling thread is not blocked while the maps settle. The second setPoi cancels the first task
     * through reloadPoi, so only the request with AMap bounds stays current.
     */
    public void getPoiByMyLocation() {
        int lat = (int) (locationManager.getLatitude() * 1E6);
        int lng = (int) (locationManager.getLongitude() * 1E6);
        gCenter = new GeoPoint(lat, lng);
        gMapController.animateTo(gCenter);
        // Google is set to zoom 13 and AMap below to zoom 14 around the same location.
        gMapController.setZoom(13);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                setPoi(true, getGMapLatLngBounds());
            }
        }, 1000);

        LatLng latLng = new LatLng(locationManager.getLatitude(), locationManager.getLongitude());
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));

        postDelayed(new Runnable() {
            @Override
            public void run() {
                setPoi(true, MapHelper.getBounds(aMap));
            }
        }, 2000);
    }

    @Override
    public void onCameraChange(CameraPosition arg0) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Only the AMap camera ends up here; the current location flag is passed through, so
        // panning keeps a location-based request in that mode.
        if (MapHelper.isCenterMoved(aCenter, cameraPosition.target, navigationView)) {
            setPoiByMoving(GET_POI_BY_MYLOCATION, MapHelper.getBounds(aMap));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myLocation_imageview:
                // The flag is set before the activity requests a location, so the location flow
                // sees the request as location-based.
                GET_POI_BY_MYLOCATION = true;
                parent.requestLocation(false);
                break;
        }
    }

    /**
     * Keeps the activity, binds views and listeners, and forwards the saved state to the AMap
     * view; the Google view is looked up inside this container and the other views in the
     * activity.
     */
    public void onCreate(SADoubleMapActivity parent, Bundle bundle) {
        this.parent = parent;
        locationManager = CityManager.getInstance();
        aMapView = (MapView) parent.findViewById(R.id.amap_mapview);
        navigationView = (NavigationView) parent.findViewById(R.id.navigationView);
        myLocationImageView = (ImageView) parent.findViewById(R.id.myLocation_imageview);

        myLocationImageView.setOnClickListener(this);
        navigationView.setOnNavigationChangeListener(this);

        aMapView.onCreate(bundle);

        gMapView = (GoogleMapView) findViewById(R.id.gmap_mapview);
        gMapController = gMapView.getController();
        gMapView.setMapViewListener(this);
    }

    public void onDestroy() {
        // Lifecycle forwarding to the AMap view, which must mirror the activity's onDestroy.
        aMapView.onDestroy();
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

        Object object = marker.getObject();
        // Only sight markers open a detail page; area and text markers take no action on
        // info-window taps.
        if (object != null && object instanceof SaMapSightPoi) {
            SaMapSightPoi poi = (SaMapSightPoi) object;
            MapHelper.openPoiDetail(parent, poi.getId());
        }
    }

    @Override
    public void onLoadCancel(Context arg0, LoadTask arg1) {
    }

    @Override
    public void onLoadFailed(Context context, LoadTask arg1) {
        // The loading indicator is hidden and a network-error toast is shown for either task's
        // failure.
        parent.showLoading(View.GONE);
        ToastUtil.show(getContext(), R.string.tp_error_net);
    }

    @Override
    public boolean onLoadFileExisting(Context arg0, LoadTask arg1) {
        // Always false.
        return false;
    }

    @Override
    public void onLoadFinish(Context arg0, LoadTask loadTask) {
        // Both maps are cleared before drawing, so old markers go away even if the new result is
        // empty or matches no task.
        aMap.clear();
        SAGMapMarkerRenderer.clearMarkers(gMapView);
        // The search task is checked first; the finishing task is matched by identity, so results
        // from cancelled or replaced tasks are ignored.
        if (saPOISearchDelegateDC != null && saPOISearchDelegateDC.equalsTask(loadTask)) {
            SaMapPoi poi = saPOISearchDelegateDC.get();
            if (poi != null && poi instanceof SaMapSightAreaPoi) {
                SaMapSightAreaPoi sightAreaPoi = (SaMapSightAreaPoi) poi;
                if (sightAreaPoi.size() > 0) {
                    isAbroad = sightAreaPoi.getIsAbroad();
                    showOverview(sightAreaPoi);
                    setLocalCityName(sightAreaPoi.getCityId(), sightAreaPoi.getCityName());
                }
            } else if (poi != null && poi instanceof SaMapSightPoi) {
                SaMapSightPoi sightPoi = (SaMapSightPoi) poi;
                if (sightPoi.size() > 0) {
                    navigationView.setSelector(4, false);
                    isAbroad = sightPoi.getIsAbroad();
                    showPoi(sightPoi, true);
                    setLocalCityName(sightPoi.getCityId(), sightPoi.getCityName());
                }
            }
        } else if (saSightPoiDelegateDC != null && saSightPoiDelegateDC.equalsTask(loadTask)) {
            SaMapSightPoi poi = saSightPoiDelegateDC.get();
            if (poi != null && poi.size() > 0) {
                isAbroad = poi.getIsAbroad();
                // False keeps the camera where the user panned or zoomed.
                showPoi(poi, false);
                setLocalCityName(poi.getCityId(), poi.getCityName());
            }
        }
        // Runs on every finish, even when nothing was drawn.
        parent.showLoading(View.GONE);
    }

    @Override
    public void onMapChange(GeoPoint geoPoint) {
        if (gCenter == null) {
            return;
        }
        // Microdegrees are converted to degrees so MapHelper.isCenterMoved can compare LatLng
        // values.
        LatLng latLng = new LatLng((double) geoPoint.getLatitudeE6() / 1E6, (double) geoPoint.getLongitudeE6() / 1E6);
        if (MapHelper.isCenterMoved(new LatLng((double) gCenter.getLatitudeE6() / 1E6, (double) gCenter.getLongitudeE6() / 1E6),
                latLng, navigationView)) {
            // Unlike the AMap handler, a Google pan always clears the location flag through
            // reloadPoi.
            setPoiByMoving(false, getGMapLatLngBounds());
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Area markers zoom into their area and request its sights; sight and text markers open an
        // info window; markers with no object close it. Returning true stops the map's default
        // click handling.
        Object object = marker.getObject();
        if (object == null) {
            marker.hideInfoWindow();
        } else if (object instanceof SaMapSightAreaPoi) {
            marker.hideInfoWindow();
            onOverviewClick((SaMapSightAreaPoi) object);
        } else if (object instanceof SaMapSightPoi) {
            marker.showInfoWindow();
        } else if (object instanceof String) {
            marker.showInfoWindow();
        }
        return true;
    }

    @Override
    public void onNavigationChange(int state) {
        // State 1 reloads the overview; any other state reloads sights for the visible bounds of
        // whichever map is active.
        if (state == 1) {
            reloadOverview(false);
        } else {
            if (isAbroad) {
                setPoi(false, getGMapLatLngBounds());
            } else {
                setPoi(false, MapHelper.getBounds(aMap));
            }
        }
    }

    public void onOverviewClick(SaMapSightAreaPoi object) {
        navigationView.setSelector(4, false);

        // The corners are built from the area's lt and rb fields in the pairing shown. If the
        // LatLngBounds constructor throws AMapException, the error is logged, the camera stays put
        // and the request below still runs.
        LatLng northEast = new LatLng(object.getRbLat(), object.getLtLng());
        LatLng southWest = new LatLng(object.getLtLat(), object.getRbLng());

        try {
            LatLngBounds latLngBounds = new LatLngBounds(northEast, southWest);
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 0));
        } catch (AMapException e) {
            Logger.error(e.getMessage());
        }

        // Same order as getGMapLatLngBounds returns: top latitude, left longitude, bottom
        // latitude, right longitude.
        double[] instance = new double[] { object.getLtLat(), object.getLtLng(), object.getRbLat(), object.getRbLng() };
        setPoi(false, instance);
    }

    public void onPause() {
        aMapView.onPause();
    }

    public void onResume() {
        aMapView.onResume();
        // The map is obtained and configured only on the first resume; later resumes only forward
        // the lifecycle.
        if (aMap == null) {
            aMap = aMapView.getMap();
            aMap.getUiSettings().setCompassEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            // The 2D map (maps2d) has no tilt or rotate gestures to turn off.
            aMap.setInfoWindowAdapter(new SAInfoWindowAdapter(this.parent));
            aMap.setOnMarkerClickListener(this);
            aMap.setOnCameraChangeListener(this);
            aMap.setOnInfoWindowClickListener(this);
            aCenter = SAMapConstants.DEFAULT_CENTER;
            // The map starts at the default center at a wide zoom of 4 until data arrives.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(aCenter, 4));
        }
    }

    /**
     * Google counterpart of onOverviewClick: it fits the area's span with the Google controller
     * and then requests sights in the area's corner box.
     */
    @Override
    public void overviewOnClick(SaMapSightAreaPoi object) {
        navigationView.setSelector(4, false);

        int[] span = MapHelper.getSpan(object.getPoints());
        int[] center = MapHelper.getCenter(object.getPoints());
        GeoPoint poiGeoPoint = new GeoPoint(center[0], center[1]);
        gMapController.zoomToSpan(span[0], span[1]);
        gMapController.animateTo(poiGeoPoint);

        double[] instance = new double[] { object.getLtLat(), object.getLtLng(), object.getRbLat(), object.getRbLng() };

        setPoi(false, instance);
    }

    @Override
    public void poiOnClick(int poiId, int poiType) {
        // The POI type is ignored; only the id is used to open the detail page.
        MapHelper.openPoiDetail(parent, poiId);
    }

    @Override
    public void release() {
        ReleaseUtil.release(saSightPoiDelegateDC);
        ReleaseUtil.release(saPOISearchDelegateDC);
        // Nulling both tasks makes onLoadFinish match neither, so late results are dropped.
        saSightPoiDelegateDC = null;
        saPOISearchDelegateDC = null;
    }

    public void reloadOverview(boolean isMysceneSelected) {
        parent.showLoading(View.VISIBLE);

        // Selecting 1 first keeps the bar on the overview while the request runs.
        navigationView.setSelector(1, false);
        if (saPOISearchDelegateDC != null) {
            saPOISearchDelegateDC.cancel();
            saPOISearchDelegateDC = null;
        }
        saPOISearchDelegateDC = new SAPOISearchDelegateDC(parent);
        saPOISearchDelegateDC.setNetworkDelegateInterface(this);
        saPOISearchDelegateDC.setSelected(isMysceneSelected);
        // The city name is sent both first and third, around the city id, followed by offset and
        // limit.
        saPOISearchDelegateDC.execute(new String[] { locationManager.getCityName(),
                String.valueOf(locationManager.getCityId()), locationManager.getCityName(), offset, limit });
    }

}
