package com.vallalia.travelplan.scenicarea.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.VisibleRegion;
import com.bramelia.FontIcon;
import com.bramelia.lib.BrameLiaIcons;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.control.activity.SAAMapActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SAAMapPoiActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SAGMapActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SAGMapPoiActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListUtility;
import com.vallalia.travelplan.scenicarea.model.map.LocationManager;
import com.vallalia.travelplan.scenicarea.view.NavigationView;

import java.util.ArrayList;
import java.util.List;

/**
 * The map helpers: whether maps can be shown, bounds, spans and centres of point lists, and the
 * opening of the map screens and of a POI's detail page.
 * <p>
 * Points are "lng lat" strings, longitude first and a space between, for example "116.4 39.9".
 * The map screens take their points from MapRouteHolder, which the caller fills before opening.
 */
public class MapUtil {

    /**
     * Set while a city map screen opened here is in front; the city map screens clear it on pause.
     */
    public static boolean isMapActive = false;

    /**
     * The same flag under the name the Google city map screen clears.
     */
    public static boolean mapActive = false;

    /**
     * The class every Google map screen (the map tab, the overseas maps) extends; without it on
     * the device those screens can't start.
     */
    private static final String GOOGLE_MAP_ACTIVITY = "com.google.android.maps.MapActivity";

    private MapUtil() {
    }

    // ---------------------------------------------------------------- map support

    /**
     * Whether the map screens can run: the map tab and the overseas maps are Google map screens,
     * so maps are supported only where the Google maps library can be loaded. The one check behind
     * every name below.
     */
    public static boolean isMapAvailable(Context context) {
        try {
            Class.forName(GOOGLE_MAP_ACTIVITY);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        } catch (LinkageError e) {
            return false;
        }
    }

    public static boolean isAvailable(Context context) {
        return isMapAvailable(context);
    }

    public static boolean checkAvailable(Context context) {
        return isMapAvailable(context);
    }

    public static boolean checkMapAvailable(Context context) {
        return isMapAvailable(context);
    }

    // ---------------------------------------------------------------- points, bounds, spans

    /**
     * {lng, lat} of a "lng lat" point.
     */
    private static double[] parsePoint(String point) {
        String[] parts = point.trim().split("\\s+");
        return new double[] { Double.parseDouble(parts[0]), Double.parseDouble(parts[1]) };
    }

    /**
     * The smallest longitude and latitude of the points, as {lng, lat}.
     */
    public static double[] getMinCoordinates(List<String> points) {
        double minLng = 180.0;
        double minLat = 90.0;
        for (String point : points) {
            double[] lngLat = parsePoint(point);
            minLng = Math.min(minLng, lngLat[0]);
            minLat = Math.min(minLat, lngLat[1]);
        }
        return new double[] { minLng, minLat };
    }

    /**
     * The largest longitude and latitude of the points, as {lng, lat}.
     */
    public static double[] getMaxCoordinates(List<String> points) {
        double maxLng = -180.0;
        double maxLat = -90.0;
        for (String point : points) {
            double[] lngLat = parsePoint(point);
            maxLng = Math.max(maxLng, lngLat[0]);
            maxLat = Math.max(maxLat, lngLat[1]);
        }
        return new double[] { maxLng, maxLat };
    }

    /**
     * The bounds holding every point, for CameraUpdateFactory.newLatLngBounds.
     */
    public static LatLngBounds toLatLngBounds(List<String> points) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (String point : points) {
            double[] lngLat = parsePoint(point);
            builder.include(new LatLng(lngLat[1], lngLat[0]));
        }
        return builder.build();
    }

    public static LatLngBounds getBounds(List<String> points) {
        return toLatLngBounds(points);
    }

    public static LatLngBounds buildBounds(List<String> points) {
        return toLatLngBounds(points);
    }

    /**
     * The latitude span of the points in microdegrees, for MapController.zoomToSpan.
     */
    public static int getLatitudeSpanE6(List<String> points) {
        return (int) ((getMaxCoordinates(points)[1] - getMinCoordinates(points)[1]) * 1E6);
    }

    /**
     * The longitude span of the points in microdegrees.
     */
    public static int getLongitudeSpanE6(List<String> points) {
        return (int) ((getMaxCoordinates(points)[0] - getMinCoordinates(points)[0]) * 1E6);
    }

    /**
     * {latitude span, longitude span} in microdegrees.
     */
    public static int[] getSpan(List<String> points) {
        return new int[] { getLatitudeSpanE6(points), getLongitudeSpanE6(points) };
    }

    /**
     * The middle of the points' bounding box as {latE6, lngE6}, for a GeoPoint.
     */
    public static int[] getCenter(List<String> points) {
        double[] min = getMinCoordinates(points);
        double[] max = getMaxCoordinates(points);
        return new int[] { (int) ((max[1] + min[1]) / 2 * 1E6), (int) ((max[0] + min[0]) / 2 * 1E6) };
    }

    /**
     * The straight-line distance in metres between two places given longitude first.
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        return AMapUtils.calculateLineDistance(new LatLng(lat1, lng1), new LatLng(lat2, lng2));
    }

    /**
     * The area the map shows as {ltLat, ltLng, rbLat, rbLng}: north-west corner, then south-east,
     * the order the POI requests take.
     */
    public static double[] getVisibleBounds(AMap aMap) {
        VisibleRegion region = aMap.getProjection().getVisibleRegion();
        LatLngBounds bounds = region.latLngBounds;
        return new double[] { bounds.northeast.latitude, bounds.southwest.longitude,
                bounds.southwest.latitude, bounds.northeast.longitude };
    }

    /**
     * Whether a camera move from oldCenter to newCenter should load the POIs of the new area: only
     * while a POI type is picked (not the overview, not the city view) and only when the centre
     * really moved, so a zoom in place loads nothing.
     */
    public static boolean shouldReloadPoi(LatLng oldCenter, LatLng newCenter, NavigationView navigationView) {
        int selected = navigationView.getSelected();
        // The containers also set the overview as 1 and a POI tab as 4.
        if (selected == -1 || selected == 1 || selected == R.id.poi_type_overview) {
            return false;
        }
        if (oldCenter == null) {
            return true;
        }
        return oldCenter.latitude != newCenter.latitude || oldCenter.longitude != newCenter.longitude;
    }

    // ---------------------------------------------------------------- icons and lists

    /**
     * The font icon of a POI category: 2 hotel, 3 shopping, 4 scenic spot, 5 food, 6 entertainment,
     * 7 to 10 and 21 transport; others the scenic spot icon.
     */
    public static FontIcon getTypeIcon(int type) {
        switch (type) {
            case 2:
                return BrameLiaIcons.travel_JiuDian;
            case 3:
                return BrameLiaIcons.travel_GouWu;
            case 5:
                return BrameLiaIcons.travel_MeiShi;
            case 6:
                return BrameLiaIcons.travel_WanLe;
            case 7:
            case 8:
            case 9:
            case 10:
            case 21:
                return BrameLiaIcons.travel_JiaoTong;
            default:
                return BrameLiaIcons.travel_JingDian;
        }
    }

    /**
     * The utilities every city has before its own arrive: one entry for each of the ids 1 to 9
     * (SaMapListUtility.INDEX_*), named from R.array.sa_map_list_utility_names.
     */
    public static SaMapListUtility getDefaultUtilities(Context context) {
        SaMapListUtility utilities = new SaMapListUtility();
        utilities.create();
        String[] names = context.getResources().getStringArray(R.array.sa_map_list_utility_names);
        for (int i = 0; i < names.length; i++) {
            SaMapListUtility item = new SaMapListUtility();
            item.setId(i + 1);
            item.setName(names[i]);
            utilities.add(item);
        }
        return utilities;
    }

    public static SaMapListUtility getDefaultMapList(Context context) {
        return getDefaultUtilities(context);
    }

    /**
     * A list holding only the entries of the given id, with the source's index url.
     */
    public static SaMapListUtility filterByType(SaMapListUtility utilities, int type) {
        SaMapListUtility result = new SaMapListUtility();
        result.create();
        result.setIndexUrl(utilities.getIndexUrl());
        for (int i = 0, size = utilities.size(); i < size; i++) {
            SaMapListUtility item = utilities.get(i);
            if (item != null && item.getId() == type) {
                result.add(item);
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- opening screens

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Shows the points MapRouteHolder holds on a map titled title: the Google map for places
     * abroad, the AMap one at home.
     */
    public static void openMap(Context context, boolean abroad, String title) {
        Intent intent = new Intent(context, abroad ? SAGMapPoiActivity.class : SAAMapPoiActivity.class);
        intent.putExtra("keywords", title);
        start(context, intent);
    }

    /**
     * Shows the points MapRouteHolder holds on the AMap map.
     */
    public static void openMap(Context context, String title) {
        openMap(context, false, title);
    }

    public static void showSightMap(Context context, boolean abroad, String title) {
        openMap(context, abroad, title);
    }

    public static void openHotelMap(Context context, boolean abroad, String title) {
        openMap(context, abroad, title);
    }

    /**
     * Opens the city map of the city given; the Google city map for a city abroad.
     */
    public static void openCityMap(Context context, int cityId, String cityName, boolean abroad, String from) {
        Intent intent = new Intent(context, abroad ? SAGMapActivity.class : SAAMapActivity.class);
        intent.putExtra("cityId", String.valueOf(cityId));
        intent.putExtra("cityName", cityName);
        intent.putExtra("from", from);
        isMapActive = true;
        mapActive = true;
        start(context, intent);
    }

    /**
     * Opens the AMap city map of LocationManager's current city.
     */
    public static void openCityMap(Context context) {
        LocationManager manager = LocationManager.getInstance();
        openCityMap(context, manager.getCityId(), manager.getCityName(), false, null);
    }

    /**
     * Opens the Google city map of LocationManager's current city, after a city was picked on the
     * Google POI map.
     */
    public static void onCityChanged(Context context) {
        LocationManager manager = LocationManager.getInstance();
        openCityMap(context, manager.getCityId(), manager.getCityName(), true, null);
    }

    /**
     * Opens the city map of a picked hot city; from names the list it was picked in.
     */
    public static void openHotCity(Context context, SAHotCityBean city, String from) {
        openCityMap(context, city.getId(), city.getName(), city.isAbroad(), from);
    }

    /**
     * Opens a POI's detail page; aroundMap decides whether that page offers its own around map.
     */
    public static void openSight(Context context, int poiId, boolean aroundMap) {
        PoiValue value = new PoiValue(poiId);
        value.aroundMap = aroundMap;
        PoiMainFragment.from(context, value);
    }

    /**
     * Opens a POI's detail page.
     */
    public static void openSightDetail(Context context, int poiId) {
        PoiMainFragment.from(context, new PoiValue(poiId));
    }

    public static void showSightDetail(Context context, int poiId) {
        openSightDetail(context, poiId);
    }

    public static void openPoi(Context context, int poiId) {
        openSightDetail(context, poiId);
    }
}
