/*
 * Shows a prepared set of POIs on an AMap 2D map, where marker and info-window taps lead to sight
 * details, navigation or a city map, and offers a correction action for a single POI. The POI set
 * is taken from the MapRouteHolder singleton in onCreate, so it must be placed there before
 * launch; onDestroy releases it and clears the holder. onCreate configures the map, reads the
 * title, the favorite flag and poiId, and adds markers by data type; onMapLoaded then positions
 * the camera. Correction results arrive through the NetworkDelegateInterface callbacks, and
 * onLoadFinish handles only the task that matches correctDelegate.
 */
package com.vallalia.travelplan.scenicarea.control.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.OnInfoWindowClickListener;
import com.amap.api.maps2d.AMap.OnMapLoadedListener;
import com.amap.api.maps2d.AMap.OnMarkerClickListener;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.delegate.PoiCorrectDelegate;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.login.delegate.LoginChecker;
import com.vallalia.travelplan.scenicarea.adapter.MapInfoWindowAdapter;
import com.vallalia.travelplan.scenicarea.model.map.LocationManager;
import com.vallalia.travelplan.scenicarea.model.map.PoiMarkerUtil;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapCityPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapRoutePoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.util.MapRouteHolder;
import com.vallalia.travelplan.scenicarea.util.MapUtil;
import com.vallalia.travelplan.scenicarea.util.navi.NaviLauncher;
import com.vallalia.travelplan.scenicarea.util.navi.SaLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p> 地图-att标注点 </p>
 * 
 */
public class SAAMapPoiActivity extends FragmentActivity implements View.OnClickListener,
        OnInfoWindowClickListener, OnMapLoadedListener, OnMarkerClickListener,NetworkDelegateInterface {
	
	/**
	 * Taken from the SupportMapFragment declared in the layout; it receives all marker and camera
	 * calls.
	 */
	protected AMap map;
	/**
	 * A snapshot of the holder's POI set, read once in onCreate and used later by onMapLoaded.
	 */
	private SaMapPoi<?> poi;
	private TextView titleText;
    private ImageView correctImage;

    PoiCorrectDelegate correctDelegate;
    /**
     * A value above 0 enables the correction icon; 0 (the default) disables it.
     */
    int poiId;
    /**
     * When true, onMapLoaded always zooms to level 6 on the first point, however many points there
     * are.
     */
    private boolean fromFavorite = false;


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.sa_amap_poi_view);
        titleText = (TextView) findViewById(R.id.title_textview);
        correctImage = (ImageView) findViewById(R.id.image_correct);

		// Compass and zoom buttons are turned off, and this activity receives map-loaded,
		// marker-click and info-window-click events.
		map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.amap_mapview)).getMap();
		map.getUiSettings().setCompassEnabled(false);
		map.getUiSettings().setZoomControlsEnabled(false);
		map.setInfoWindowAdapter(new MapInfoWindowAdapter(this));
        map.setOnMapLoadedListener(this);
		map.setOnMarkerClickListener(this);
		map.setOnInfoWindowClickListener(this);

        Intent intent = getIntent();
        if(intent != null){
            String titleStr = intent.getExtras().getString("keywords");
            // A missing or empty keywords extra leaves the title blank.
            titleText.setText(StringUtil.isEmpty(titleStr) ? "" : titleStr);
            fromFavorite = intent.getBooleanExtra("fromFav", false);
            poiId = intent.getIntExtra("poiId",0);
            // For a positive id the icon is shown and clickable; otherwise it is made INVISIBLE
            // (it keeps its space) and its listener is removed, so onClick fires only for a valid
            // id.
            if(poiId>0){

                correctImage.setVisibility(View.VISIBLE);
                correctImage.setOnClickListener(this);

            }else {
                correctImage.setVisibility(View.INVISIBLE);
                correctImage.setOnClickListener(null);
            }
        }
		poi = MapRouteHolder.getInstance().getPoi();
        if (poi != null && poi.size() > 0) {
            // Type 0 is drawn as city markers and needs the SaMapCityPoi cast; types 1 and 2 use
            // the generic marker path; any other type gets no markers.
            switch (poi.getDataType()) {
            case 0:
                PoiMarkerUtil.addCityMarkers(titleText, map, (SaMapCityPoi) poi);
                break;
            case 1:
            case 2:
                PoiMarkerUtil.addMarkers(titleText, map, poi);
                break;
            default:
                break;
            }
        }
        if(poi != null){
            // With exactly one POI, its info window opens at once, if the marker step bound a
            // marker to it.
            if(poi.size() == 1){
                Marker marker = poi.get(0).getBoundMarker();
                if (marker != null){
                    marker.showInfoWindow();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reads the holder again rather than the field, so whatever it holds at destruction is
        // released; clearing it means a later launch cannot pick up this set.
        SaMapPoi<?> temp = MapRouteHolder.getInstance().getPoi();
        if(temp!=null){
            temp.release();
        }
        MapRouteHolder.getInstance().setPoi((SaMapPoi<?>) null);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // The marker's attached object decides the action: a sight opens its detail page by id
        // using the application context. A route starts navigation with its lat/lng pair (cast to
        // float) first, its blat/blng pair second, and its title. Other objects are ignored.
        Object inObject = marker.getObject();
        if (inObject != null && inObject instanceof SaMapSightPoi) {
            MapUtil.openSightDetail(this.getApplicationContext(), ((SaMapSightPoi) inObject).getId());
        } else if (inObject != null && inObject instanceof SaMapRoutePoi) {
            SaMapRoutePoi temp = (SaMapRoutePoi) inObject;
            NaviLauncher.startNavigation(this, new SaLocation((float) temp.getLat(), (float) temp.getLng()),new SaLocation(temp.getBlat(), temp.getBlng()), temp.getTitle());
        }
        
    }

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Always returns true, which consumes the click. Markers with no object or a city object
		// hide their info window; a city tap sets that city in LocationManager, opens the city map
		// and finishes this screen.
		Object inObject = marker.getObject();
		if (inObject == null) {
		    marker.hideInfoWindow();
		} else if (inObject instanceof SaMapSightPoi) {
			marker.showInfoWindow();
		} else if (inObject instanceof SaMapRoutePoi) {
			marker.showInfoWindow();
		} else if (inObject instanceof SaMapCityPoi) {
		    marker.hideInfoWindow();
            SaMapCityPoi temp = (SaMapCityPoi) inObject;
            int id = temp.getId();
            String name = temp.getName();
            LocationManager.getInstance().setCity(id, name);
            MapUtil.openCityMap(this);
            finish();
		}
		return true;
	}

	@Override
	public void onMapLoaded() {
		// Nothing is framed when there are no points.
		if (poi == null || poi.size() <= 0) {
			return;
		}
		if (fromFavorite) {
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(poi.get(0).getLat(), poi.get(0).getLng()), 6F);
			map.moveCamera(cameraUpdate);
			return;
		}
		// One point gives zoom 12 on it. Several points are fitted into bounds with 20 px padding,
		// using only points whose lat and lng are both non-zero, formatted as "lng lat". For
		// example, (lat 39.9, lng 116.4) is kept and (lat 0, lng 121.5) is skipped.
		if (poi.size() == 1) {
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(poi.get(0).getLat(), poi.get(0).getLng()), 12F);
			map.moveCamera(cameraUpdate);
		} else {
			List<String> list = new ArrayList<String>();
			for (int i = 0, len = poi.size(); i < len; i++) {
				double lng = poi.get(i).getLng();
				double lat = poi.get(i).getLat();
				if (lng != 0 && lat != 0) {
					list.add(lng + " " + lat);
				}
			}
			LatLngBounds bounds = MapUtil.getBounds(list);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 20);
			map.moveCamera(cameraUpdate);
		}
	}

    @Override
    public void onClick(View v) {
        // The confirmation dialog appears only after the login check passes; cancel simply
        // dismisses it, and confirm hands this activity to CorrectConfirmListener.
        if (LoginChecker.checkLogin(SAAMapPoiActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.atom_gl_Operate)
                    .setMessage(R.string.atom_gl_poiMapCorrectMsg)
                    .setPositiveButton(R.string.bkConfirmOK,
                            new CorrectConfirmListener(SAAMapPoiActivity.this))
                    .setNegativeButton(R.string.bkConfirmCancel, null)
                    .setCancelable(true).create().show();
        }
    }

    //纠错
    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask task) {
        // Returns false for every task.
        return false;
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        // Other tasks are ignored. Code 0 shows success and closes the screen; 60001 and 60002
        // show their specific toasts; any other code shows the generic error toast and leaves the
        // screen open.
        if (correctDelegate != null && correctDelegate.equalsTask(task)) {
            correctDelegate.get();
            // handle the request result code
            switch (correctDelegate.errorCode) {
                case 0:
                    ToastUtil.show(this, TravelApplication.getAppString(R.string.atom_gl_poiCreateSuccess));
                    finish();
                    break;
                case 60001:
                    // submit too fast!
                    ToastUtil.show(this, TravelApplication.getAppString(R.string.atom_gl_poiCorrectTooFast));
                    break;
                case 60002:
                    // correct content not enough!
                    ToastUtil.show(this, TravelApplication.getAppString(R.string.atom_gl_poiCorrectLackContent));
                    break;
                default:
                    ToastUtil.show(this, TravelApplication.getAppString(R.string.atom_gl_poiCreateError));
                    break;
            }
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        // Unlike onLoadFinish, failure and cancel do not check which task ended; both show the
        // same error toast.
        ToastUtil.show(this, TravelApplication.getAppString(R.string.atom_gl_poiCreateError));
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask task) {
        ToastUtil.show(this, TravelApplication.getAppString(R.string.atom_gl_poiCreateError));
    }

}
