/*
 * Shows one point of interest on an AMap 2D map, with its marker, title and info window, and lets
 * the user load nearby points by category. The presenter, built with this activity as its
 * callback, supplies the bound point through hasPoi and getPoi. It answers filter requests by
 * calling onAroundPoiLoaded, which redraws every marker, re-adds the bound marker and fits the
 * camera around the loaded points. The actionType intent extra decides whether loaded points are
 * turned into route points and how sight details open. The map uses this activity as its location
 * source, so LocationManager is started and stopped through activate and deactivate.
 */
package com.vallalia.travelplan.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.bramelia.lib.BrameLiaIcons;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.helper.IconBuilder;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.login.delegate.LoginChecker;
import com.vallalia.travelplan.presenter.PoiMapCallback;
import com.vallalia.travelplan.presenter.PoiMapPresenter;
import com.vallalia.travelplan.presenter.PoiMapPresenterImpl;
import com.vallalia.travelplan.scenicarea.adapter.MapInfoWindowAdapter;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapRoutePoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.model.manager.LocationManager;
import com.vallalia.travelplan.scenicarea.model.manager.PoiMarkerUtil;
import com.vallalia.travelplan.scenicarea.util.MapRouteHolder;
import com.vallalia.travelplan.scenicarea.util.MapUtil;
import com.vallalia.travelplan.scenicarea.util.navi.NaviLauncher;
import com.vallalia.travelplan.scenicarea.util.navi.SaLocation;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.ArrayList;
import java.util.List;

/*
 * 详情页或行程各个拍地图（绑定，纠偏）
 */
public class PoiAroundMapActivity extends DtBaseActivity implements AMap.OnInfoWindowClickListener,
        AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, LocationSource, PoiMapCallback {

    @ViewInject(id = R.id.textTitle)
    protected TextView titleText;
    @ViewInject(id = R.id.actionCorrect)
    protected ImageView correctButton;
    @ViewInject(id = R.id.locateMyLocation)
    protected TextView locateMyLocationButton;
    @ViewInject(id = R.id.locatePoi)
    protected TextView locatePoiButton;
    @ViewInject(id = R.id.filterFood)
    protected TextView filterFoodView;
    @ViewInject(id = R.id.filterHotel)
    protected TextView filterHotelView;
    @ViewInject(id = R.id.filterScenic)
    protected TextView filterScenicView;
    @ViewInject(id = R.id.filterTransport)
    protected TextView filterTransportView;
    @ViewInject(id = R.id.filterFoodLine)
    protected View filterFoodLine;
    @ViewInject(id = R.id.filterHotelLine)
    protected View filterHotelLine;
    @ViewInject(id = R.id.filterScenicLine)
    protected View filterScenicLine;
    @ViewInject(id = R.id.filterTransportLine)
    protected View filterTransportLine;

    protected AMap map;

    protected AMap.OnMyLocationChangeListener myLocationChangeHandler;

    protected PoiMapPresenter poiMapPresenter;

    /**
     * Stays -1 when the intent has no "poiId" extra; only a positive value shows the correction
     * button, and the value is passed unchanged to every loadAroundPoi call.
     */
    protected int poiId = -1;

    /**
     * Stays -1 until a filter tab is clicked; onClick then sets 5 for food, 2 for hotel, 4 for
     * scenic or 21 for transport.
     */
    protected int filterType = -1;

    /**
     * Used only by onMapLoaded for the first camera move; the locate buttons keep whatever zoom
     * the map has at that moment.
     */
    protected float zoomLevel = 20;

    /**
     * Defaults to 1; when it is 2, loaded points are converted to route points, and any value
     * other than 1 is passed as true to MapUtil.openSight.
     */
    private int actionType = 1;

    /**
     * Puts the two extras under the same keys that onCreate reads back with pGetIntExtra.
     */
    public static void start(Context context, int poiId, int actionType) {
        Intent starter = new Intent(context, PoiAroundMapActivity.class);
        starter.putExtra("poiId", poiId);
        starter.putExtra("actionType", actionType);
        context.startActivity(starter);
    }

    /*
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_around_map);

        actionType = pGetIntExtra("actionType", 1);

        map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.amapView)).getMap();
        // The built-in compass, zoom and my-location controls are hidden because the layout
        // supplies its own locate buttons.
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        myLocationChangeHandler = new MyLocationChangeHandler(this);
        map.setOnMyLocationChangeListener(myLocationChangeHandler);
        // The location source is set before my-location is enabled, so the map can call activate
        // on this activity.
        map.setLocationSource(this);
        map.setMyLocationEnabled(true);
        map.setInfoWindowAdapter(new MapInfoWindowAdapter(this));
        map.setOnMapLoadedListener(this);
        map.setOnMarkerClickListener(this);
        map.setOnInfoWindowClickListener(this);

        // The presenter reports back through showMessage and onAroundPoiLoaded.
        poiMapPresenter = new PoiMapPresenterImpl(this);
        poiMapPresenter.init();

        poiId = pGetIntExtra("poiId", -1);
        // Without a bound point the screen closes, and the return skips all marker and view setup
        // below.
        if (!poiMapPresenter.hasPoi()) {
            finish();
            return;
        }

        // The single bound point is wrapped in a route collection so that PoiMarkerUtil.addMarkers
        // can draw its marker.
        SaMapRoutePoi saMapRoutePoi = new SaMapRoutePoi();
        saMapRoutePoi.create();
        saMapRoutePoi.add(poiMapPresenter.getPoi());
        PoiMarkerUtil.addMarkers(titleText, map, saMapRoutePoi);
        titleText.setText(poiMapPresenter.getPoi().getTitle());

        // Correction is offered only for a positive id; for -1 or 0 the button stays in the layout
        // but is hidden and its listener removed.
        if (poiId > 0) {
            correctButton.setVisibility(View.VISIBLE);
            correctButton.setOnClickListener(this);
        } else {
            correctButton.setVisibility(View.INVISIBLE);
            correctButton.setOnClickListener(null);
        }

        // Both locate buttons get white icon glyphs; the locate-point button shows the icon for
        // the bound point's type.
        new IconBuilder()
                .color("#FFFFFF")
                .icon(BrameLiaIcons.travel_extra_DingWei)
                .into(locateMyLocationButton);
        new IconBuilder()
                .color("#FFFFFF")
                .icon(MapUtil.getTypeIcon(poiMapPresenter.getPoi().getType()))
                .into(locatePoiButton);

        filterFoodView.setOnClickListener(this);
        filterHotelView.setOnClickListener(this);
        filterScenicView.setOnClickListener(this);
        filterTransportView.setOnClickListener(this);

        filterFoodLine.setOnClickListener(this);
        filterHotelLine.setOnClickListener(this);
        filterScenicLine.setOnClickListener(this);
        filterTransportLine.setOnClickListener(this);
        locateMyLocationButton.setOnClickListener(this);
        locatePoiButton.setOnClickListener(this);

        // Opens the bound marker's info window as soon as the screen is built, if the presenter's
        // point has a marker.
        showBoundMarkerInfo();
    }

    /*
     * 回收资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The point held by the MapRouteHolder singleton is released and the holder is cleared, so
        // a later reader gets null instead of released data.
        SaMapPoi saMapPoi = MapRouteHolder.getInstance().getPoi();
        if (saMapPoi != null) {
            saMapPoi.release();
        }
        MapRouteHolder.getInstance().setPoi((SaMapPoi) null);
    }

    /*
     * 点击事件处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // 纠偏
            case R.id.actionCorrect:
                // Correction requires a login; if LoginChecker passes, a cancelable confirm dialog
                // appears, OK goes to CorrectConfirmListener and Cancel only closes it.
                if (LoginChecker.checkLogin(this)) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.atom_gl_Operate)
                            .setMessage(R.string.atom_gl_poiMapCorrectMsg)
                            .setPositiveButton(R.string.bkConfirmOK, new CorrectConfirmListener(this))
                            .setNegativeButton(R.string.bkConfirmCancel, null)
                            .setCancelable(true)
                            .create()
                            .show();
                }
                break;

            // 美食
            case R.id.filterFood:
                // Each tab follows the same steps: store its category code, mark only itself
                // selected, show only its own underline, then ask the presenter for nearby points
                // of that code around poiId.
                filterType = 5;
                filterFoodView.setSelected(true);
                filterHotelView.setSelected(false);
                filterScenicView.setSelected(false);
                filterTransportView.setSelected(false);
                filterFoodLine.setVisibility(View.VISIBLE);
                filterHotelLine.setVisibility(View.INVISIBLE);
                filterScenicLine.setVisibility(View.INVISIBLE);
                filterTransportLine.setVisibility(View.INVISIBLE);
                poiMapPresenter.loadAroundPoi(poiId, filterType);
                break;

            // 住宿
            case R.id.filterHotel:
                filterType = 2;
                filterFoodView.setSelected(false);
                filterHotelView.setSelected(true);
                filterScenicView.setSelected(false);
                filterTransportView.setSelected(false);
                filterFoodLine.setVisibility(View.INVISIBLE);
                filterHotelLine.setVisibility(View.VISIBLE);
                filterScenicLine.setVisibility(View.INVISIBLE);
                filterTransportLine.setVisibility(View.INVISIBLE);
                poiMapPresenter.loadAroundPoi(poiId, filterType);
                break;

            // 景点
            case R.id.filterScenic:
                filterType = 4;
                filterFoodView.setSelected(false);
                filterHotelView.setSelected(false);
                filterScenicView.setSelected(true);
                filterTransportView.setSelected(false);
                filterFoodLine.setVisibility(View.INVISIBLE);
                filterHotelLine.setVisibility(View.INVISIBLE);
                filterScenicLine.setVisibility(View.VISIBLE);
                filterTransportLine.setVisibility(View.INVISIBLE);
                poiMapPresenter.loadAroundPoi(poiId, filterType);
                break;

            // 交通
            case R.id.filterTransport:
                filterType = 21;
                filterFoodView.setSelected(false);
                filterHotelView.setSelected(false);
                filterScenicView.setSelected(false);
                filterTransportView.setSelected(true);
                filterFoodLine.setVisibility(View.INVISIBLE);
                filterHotelLine.setVisibility(View.INVISIBLE);
                filterScenicLine.setVisibility(View.INVISIBLE);
                filterTransportLine.setVisibility(View.VISIBLE);
                poiMapPresenter.loadAroundPoi(poiId, filterType);
                break;

            // 定位
            case R.id.locateMyLocation:
                // A latitude or longitude of exactly 0 is treated as no fix and shows a toast;
                // otherwise the camera moves with the current zoom and a bearing and tilt of 0.
                double myLat = LocationManager.getInstance().getLatitude();
                double myLng = LocationManager.getInstance().getLongitude();
                if (map != null && myLat != 0 && myLng != 0) {
                    map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(myLat, myLng), map.getCameraPosition().zoom, 0, 0)));
                } else {
                    ToastUtil.show(this, R.string.toast_error_camera_to_position);
                }
                break;

            case R.id.locatePoi:
                // Uses the same zero check on the bound point's coordinates, then reopens its info
                // window because the camera move does not.
                if (poiMapPresenter.hasPoi()) {
                    double lat = poiMapPresenter.getPoi().getLat();
                    double lng = poiMapPresenter.getPoi().getLng();
                    if (map != null && lat != 0 && lng != 0) {
                        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lng), map.getCameraPosition().zoom, 0, 0)));
                        showBoundMarkerInfo();
                    } else {
                        ToastUtil.show(this, R.string.toast_error_camera_to_position);
                    }
                } else {
                    ToastUtil.show(this, R.string.toast_error_camera_to_position);
                }
                break;
        }
    }

    /*
     * Info Window点击事件
     *
     * @param arg0
     */
    @Override
    public void onInfoWindowClick(Marker arg0) {

        // Sight points open their detail page, while route points start navigation from their own
        // position to their blat and blng position, labelled with their title.
        Object obj = arg0.getObject();

        // 绑定玩乐
        if (obj != null && obj instanceof SaMapSightPoi) {
            SaMapSightPoi sightPoi = (SaMapSightPoi) obj;
            MapUtil.openSight(getApplicationContext(), sightPoi.getId(), 1 != actionType);
        }
        // 绑定路线
        else if (obj != null && obj instanceof SaMapRoutePoi) {
            SaMapRoutePoi saMapRoutePoi = (SaMapRoutePoi) obj;
            // The double coordinates are narrowed to float; near longitude 116 a float step is
            // about 7.6e-6 degrees, so 116.397128 becomes roughly 116.39713.
            SaLocation sLocation = new SaLocation((float) saMapRoutePoi.getLat(), (float) saMapRoutePoi.getLng());
            SaLocation eLocation = new SaLocation(saMapRoutePoi.getBlat(), saMapRoutePoi.getBlng());
            NaviLauncher.navigate(this, sLocation, eLocation, saMapRoutePoi.getTitle());
        }
    }

    /*
     * 地图加载完毕事件
     */
    @Override
    public void onMapLoaded() {
        if (poiMapPresenter.hasPoi()) {
            double lat = poiMapPresenter.getPoi().getLat();
            double lng = poiMapPresenter.getPoi().getLng();
            if (map != null && lat != 0 && lng != 0) {
                // Unlike the locate buttons, this first move uses the fixed zoomLevel of 20.
                map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lng), zoomLevel, 0, 0)));
            } else {
                ToastUtil.show(this, R.string.toast_error_camera_to_position);
            }
        } else {
            ToastUtil.show(this, R.string.toast_error_camera_to_position);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Object obj = marker.getObject();
        if (obj == null) {
            marker.hideInfoWindow();
        } else if (obj instanceof SaMapSightPoi) {
            marker.showInfoWindow();
        } else if (obj instanceof SaMapRoutePoi) {
            marker.showInfoWindow();
        }
        // Returning true marks the click as handled, so the map's default reaction does not run;
        // markers carrying any other object type get neither a show nor a hide call.
        return true;
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The listener passed in by the map is not kept; location results go to a
        // LocationActivateCallback bound to this activity.
        LocationManager.getInstance()
                .requestLocation(new LocationActivateCallback(this));
    }

    @Override
    public void deactivate() {
        // Stops updates and then releases LocationManager; activate calls requestLocation on the
        // singleton again.
        LocationManager.getInstance().stopLocation();
        LocationManager.getInstance().release();
    }

    @Override
    public final void showMessage(String text) {
        ToastUtil.show(this, text);

        // Any message is toasted, but only the localized poi-created-success text also closes the
        // screen.
        if (TravelApplication.getAppString(R.string.atom_gl_poiCreateSuccess).equals(text)) {
            finish();
        }
    }

    @Override
    public final void onAroundPoiLoaded(SaMapPoi saMapPoi) {
        // For actionType 2 each loaded element is cast to SaMapSightPoi and converted to a route
        // point with data type 2; every other actionType draws the loaded set as it is.
        SaMapPoi temp = saMapPoi;

        switch (actionType) {
            case 2:
                //绑定路线
                SaMapRoutePoi saMapRoutePoi = new SaMapRoutePoi();
                saMapRoutePoi.create();
                saMapRoutePoi.setDataType(2);
                for (int i = 0; i < saMapPoi.size(); i++) {
                    saMapRoutePoi.add(SaMapRoutePoi.parseBySaMapSightPoi(((SaMapSightPoi) saMapPoi.get(i))));
                }
                temp = saMapRoutePoi;
                break;
        }

        // An empty result clears the map instead of adding markers, and the bound marker is added
        // again below, so it stays visible in both cases.
        if (temp.size() > 0) {
            PoiMarkerUtil.addMarkers(titleText, map, temp);
        } else {
            map.clear();
        }

        PoiMarkerUtil.refreshMap(this, map);

        //要绑定的数据
        SaMapRoutePoi ssRoutePoi = new SaMapRoutePoi();
        ssRoutePoi.create();
        ssRoutePoi.add(poiMapPresenter.getPoi());
        PoiMarkerUtil.addMarkers(titleText, map, ssRoutePoi, false);

        if (map != null) {
            // Bounds come from the loaded set itself, not the converted one; each point becomes a
            // "lng lat" string, for example lat 39.9 and lng 116.4 give "116.4 39.9", and points
            // with a zero coordinate are skipped.
            List<String> latLngs = new ArrayList<>();
            for (int i = 0, size = saMapPoi.size(); i < size; i++) {
                double lng = saMapPoi.get(i).getLng();
                double lat = saMapPoi.get(i).getLat();
                if (lng != 0 && lat != 0) {
                    latLngs.add(lng + " " + lat);
                }
            }
            // The bounds are fitted with 20 pixels of padding.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(MapUtil.getBounds(latLngs), 20));
        }
        // Redrawing replaced the markers, so the bound marker's info window is opened again.
        showBoundMarkerInfo();
    }

    /**
     * Shows nothing when the presenter has no point or that point has no bound marker yet.
     */
    private void showBoundMarkerInfo() {
        if (poiMapPresenter.hasPoi()) {
            Marker marker = poiMapPresenter.getPoi().getBoundMarker();
            if (marker != null) {
                marker.showInfoWindow();
            }
        }
    }

}
