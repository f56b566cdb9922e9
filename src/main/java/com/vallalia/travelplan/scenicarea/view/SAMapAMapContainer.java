/*
 * A FrameLayout that hosts an AMap 2D map inside SAAMapActivity, passes the activity lifecycle to
 * that map, and fills it with markers from two network loads. getData starts a search that can
 * return sight areas, sights or cities, and getPoi asks for sights inside a bounds array. Both
 * loads report back through onLoadFinish, which clears the map, works out which delegate owns the
 * finished task, and hands the result to showOverview, showPoi or showCity. Those methods move the
 * camera, add markers and record the new center in aCenter. Marker taps, navigation changes, the
 * location button and finished camera moves all lead back into one of the two loads.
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
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.scenicarea.adapter.MapInfoWindowAdapter;
import com.vallalia.travelplan.scenicarea.control.activity.SAAMapActivity;
import com.vallalia.travelplan.scenicarea.delegate.dc.SAPOISearchDelegateDC;
import com.vallalia.travelplan.scenicarea.delegate.dc.SASightPoiDelegateDC;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapCityPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightAreaPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.model.map.LocationManager;
import com.vallalia.travelplan.scenicarea.model.map.PoiMarkerUtil;
import com.vallalia.travelplan.scenicarea.util.MapConstants;
import com.vallalia.travelplan.scenicarea.util.MapUtil;

import java.util.ArrayList;
import java.util.List;

public class SAMapAMapContainer extends FrameLayout implements View.OnClickListener, AMap.OnCameraChangeListener,
		AMap.OnInfoWindowClickListener, AMap.OnMarkerClickListener, NetworkDelegateInterface, Releasable, OnNavigationChangeListener {
	/**
	 * A static, mutable flag shared by every instance. The location button sets it, getPoi
	 * overwrites it on each load, and showPoi and onCameraChangeFinish read it.
	 */
	public static boolean GET_POI_BY_MYLOCATION = false;
	/**
	 * Stays null until the first onResume, and every method that touches the map depends on that
	 * call having run.
	 */
	private AMap aMap;
	/**
	 * Holds the camera target after the last markers were placed. onCameraChangeFinish compares
	 * new targets against it to decide whether to reload.
	 */
	private LatLng aCenter;
	private NavigationView navigationView;
	private SAAMapActivity parent;
	private MapView aMapView;
	private ImageView myLocationImageView;
	/**
	 * At most one load of each kind is kept. Starting a new load cancels the old one and replaces
	 * it, so onLoadFinish ignores late results from a replaced task.
	 */
	private SASightPoiDelegateDC saSightPoiDelegateDC;
	private SAPOISearchDelegateDC saPOISearchDelegateDC;

	public SAMapAMapContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The activity must call this before onResume. The views are looked up in the activity's
	 * layout, not among this container's children.
	 */
	public void onCreate(SAAMapActivity context, Bundle savedInstanceState) {
		this.parent = context;
		this.aMapView = (MapView) context.findViewById(R.id.amap_mapview);
		this.navigationView = (NavigationView) context.findViewById(R.id.navigationView);
		this.myLocationImageView = (ImageView) context.findViewById(R.id.myLocation_imageview);
		myLocationImageView.setOnClickListener(this);
		navigationView.setOnNavigationChangeListener(this);
		aMapView.onCreate(savedInstanceState);
	}

	public void onResume() {
		aMapView.onResume();
		// This setup runs only on the first resume, so later resumes keep the listeners and the
		// current camera.
		if (aMap == null) {
			aMap = aMapView.getMap();
			UiSettings ui = aMap.getUiSettings();
			ui.setCompassEnabled(false);
			ui.setZoomControlsEnabled(false);
			aMap.setInfoWindowAdapter(new MapInfoWindowAdapter(parent));
			aMap.setOnMarkerClickListener(this);
			aMap.setOnCameraChangeListener(this);
			aMap.setOnInfoWindowClickListener(this);

			// Until a load moves the camera, the map shows the default center at zoom 4.
			aCenter = MapConstants.DEFAULT_CENTER;
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(aCenter, 4.0F));
		}

	}

	public void onPause() {
		aMapView.onPause();
	}

	public void onDestroy() {
		aMapView.onDestroy();
	}

	/**
	 * Shows the lock-up and starts a fresh search, passing isSearch to setSwitchCity. The city
	 * name is sent twice, around the city id.
	 */
	public void getData(boolean isSearch) {
		parent.setLockUpVisibility(View.VISIBLE);
		navigationView.setSelector(1, false);
		// The old search is cancelled and dropped first, so its task no longer matches in
		// onLoadFinish.
		if (saPOISearchDelegateDC != null) {
			saPOISearchDelegateDC.cancel();
			saPOISearchDelegateDC = null;
		}
		saPOISearchDelegateDC = new SAPOISearchDelegateDC(parent);
		saPOISearchDelegateDC.setNetworkDelegateInterface(this);
		saPOISearchDelegateDC.setSwitchCity(isSearch);
		saPOISearchDelegateDC.execute(new String[] { parent.getCityName(), parent.getCityId(), parent.getCityName() });
	}

	/**
	 * bounds follows the order onOverviewClick builds: getLtLat, getLtLng, getRbLat, getRbLng. A
	 * sight load while selector 1 is active first moves the navigation to 4, and getSelectedType
	 * is read after that change.
	 */
	private void getPoi(boolean isGetPoiByMyLocation, double[] bounds) {
		GET_POI_BY_MYLOCATION = isGetPoiByMyLocation;
		if (navigationView.getSelected() == 1) {
			navigationView.setSelector(4, false);
		}
		if (saSightPoiDelegateDC != null) {
			saSightPoiDelegateDC.cancel();
			saSightPoiDelegateDC = null;
		}
		saSightPoiDelegateDC = new SASightPoiDelegateDC(parent);
		saSightPoiDelegateDC.setNetworkDelegateInterface(this);
		saSightPoiDelegateDC.execute(parent.getCityId(), parent.getCityName(), navigationView.getSelectedType(), bounds);
	}

	/**
	 * When backProgressBar is true, the lock-up is hidden, which is how camera-move reloads run.
	 * When it is false, the lock-up is shown.
	 */
	private void setPoi(boolean backProgressBar, boolean isGetPoiByMyLocation, double[] bounds) {
		parent.setLockUpVisibility(backProgressBar ? View.GONE : View.VISIBLE);
		getPoi(isGetPoiByMyLocation, bounds);
	}

	@Override
	public void onNavigationChange(int selector) {
		// Selector 1 reruns the search. Any other selector reloads sights for the area that is
		// currently visible.
		if (selector == 1) {
			getData(false);
		} else {
			setPoi(false, false, MapUtil.getVisibleBounds(aMap));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myLocation_imageview:
			GET_POI_BY_MYLOCATION = true;
			parent.requestLocation();
			break;
		}

	}

	/**
	 * Does nothing for a null or empty list. One point gives zoom 12 on that point. Several points
	 * are written as "lng lat" strings, longitude first, and fitted with 20 padding. For example,
	 * points (lat 30, lng 120) and (lat 31, lng 121) become "120.0 30.0" and "121.0 31.0".
	 */
	private void zoomMap(SaMapPoi sightAreaPoi) {
		if (sightAreaPoi != null && sightAreaPoi.size() > 0) {
			CameraUpdate cameraUpdate = null;
			if (sightAreaPoi.size() == 1) {
				cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(sightAreaPoi.get(0).getLat(), sightAreaPoi
						.get(0).getLng()), 12);
			} else {
				List<String> sb = new ArrayList<String>();
				int len = sightAreaPoi.size();
				for (int i = 0; i < len; i++) {
					sb.add(sightAreaPoi.get(i).getLng() + " " + sightAreaPoi.get(i).getLat());
				}
				cameraUpdate = CameraUpdateFactory.newLatLngBounds(MapUtil.toLatLngBounds(sb), 20);
			}
			aMap.moveCamera(cameraUpdate);
		}
	}

	private void showCity(SaMapCityPoi cityPoi) {
		// The selector is cleared even when the city list turns out to be empty.
		navigationView.setNoSelector();
		if (cityPoi != null && cityPoi.size() != 0) {
			setLocalCityName(cityPoi.getCityId(), cityPoi.getCityName());
			zoomMap(cityPoi);
			PoiMarkerUtil.addCityMarkers(navigationView, aMap, cityPoi);
			// This is read after moveCamera, so the next camera-finish check compares against
			// where the city view landed.
			aCenter = aMap.getCameraPosition().target;
		}
	}

	private void showOverview(SaMapSightAreaPoi sightAreaPoi) {
		if (sightAreaPoi != null && sightAreaPoi.size() != 0) {
			setLocalCityName(sightAreaPoi.getCityId(), sightAreaPoi.getCityName());
			LatLngBounds latLngBounds = null;
			// A single area is fitted to its own outline points. Several areas are fitted to their
			// combined points, with no padding.
			if (sightAreaPoi.size() == 1) {
				latLngBounds = MapUtil.toLatLngBounds(sightAreaPoi.get(0).getPoints());
			} else {
				latLngBounds = MapUtil.toLatLngBounds(sightAreaPoi.getPoints());
			}
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 0));
			PoiMarkerUtil.addOverviewMarkers(this, aMap, sightAreaPoi);
			aCenter = aMap.getCameraPosition().target;
		}
	}

	private void showPoi(SaMapSightPoi sightPoi, boolean isZoomMap) {
		if (sightPoi != null && sightPoi.size() != 0) {
			setLocalCityName(sightPoi.getCityId(), sightPoi.getCityName());
			if (isZoomMap) {
				zoomMap(sightPoi);
			}
			PoiMarkerUtil.addSightMarkers(this, aMap, sightPoi);
			aCenter = aMap.getCameraPosition().target;
			// The my-location marker is added only for loads started from the device location.
			if (GET_POI_BY_MYLOCATION){
				PoiMarkerUtil.showMyLocation(parent.getApplicationContext(), aMap);
			}
		}
	}

	/**
	 * The id arrives as an int and is stored on the activity as a string.
	 */
	private void setLocalCityName(int locSightAreaId, String name) {
		parent.setCityId(String.valueOf(locSightAreaId));
		parent.setCityName(name);
	}

	@Override
	public boolean onLoadFileExisting(Context context, NetworkTask task) {
		return false;
	}

	@Override
	public void onLoadFinish(Context context, NetworkTask task) {
		// The map is cleared first and unconditionally. A finished task that matches neither
		// delegate, or an empty result, therefore leaves the map with no markers.
		aMap.clear();
		if (saPOISearchDelegateDC != null && saPOISearchDelegateDC.equalsTask(task)) {
			SaMapPoi sightAreas = saPOISearchDelegateDC.get();
			if (sightAreas != null && sightAreas.size() > 0) {
				if (sightAreas instanceof SaMapSightAreaPoi) {
					showOverview((SaMapSightAreaPoi) sightAreas);

				} else if (sightAreas != null && sightAreas instanceof SaMapSightPoi) {
					// When a search returns sights, the navigation switches to 4 and the camera
					// zooms to them. Plain sight loads below keep the camera, because their bounds
					// came from the current view.
					navigationView.setSelector(4, false);
					showPoi((SaMapSightPoi) sightAreas, true);

				} else if (sightAreas != null && sightAreas instanceof SaMapCityPoi) {
					showCity((SaMapCityPoi) sightAreas);

				}
			}

		} else if (saSightPoiDelegateDC != null && saSightPoiDelegateDC.equalsTask(task)) {
			SaMapSightPoi sightPois = saSightPoiDelegateDC.get();
			if (sightPois != null && sightPois.size() > 0) {
				showPoi(sightPois, false);

			}
		}
		// The lock-up is hidden in every case, including when no branch matched.
		parent.setLockUpVisibility(View.GONE);
	}

	@Override
	public void onLoadFailed(Context context, NetworkTask task) {
		// On failure the lock-up is hidden and an error toast is shown, and the failed delegate
		// stays referenced.
		parent.setLockUpVisibility(View.GONE);
		ToastUtil.show(getContext(), R.string.tp_error_net);
	}

	@Override
	public void onLoadCancel(Context context, NetworkTask task) {

	}

	public void getPoiByMyLocation() {
		// Centers on the LocationManager position at zoom 14. The delayed load passes true, so
		// showPoi adds the my-location marker.
		LocationManager mLocationManager = LocationManager.getInstance();
		LatLng location = new LatLng(mLocationManager.getLatitude(), mLocationManager.getLongitude());
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 14.0F));
		// The visible bounds are read 1000 ms after the move to zoom 14, posted so the calling
		// thread is not blocked while the camera settles.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				setPoi(false, true, MapUtil.getVisibleBounds(aMap));
			}
		}, 1000);
	}

	@Override
	public void release() {
		// Both loads are cancelled and dropped, so any later callback for them matches neither
		// branch in onLoadFinish.
		TaskCanceller.cancel(saSightPoiDelegateDC);
		TaskCanceller.cancel(saPOISearchDelegateDC);
		saSightPoiDelegateDC = null;
		saPOISearchDelegateDC = null;
	}

	/**
	 * Always returns true, which consumes the tap so AMap's default handling does not run. Only
	 * sight markers open an info window. Area taps zoom into the area, and city taps switch city
	 * and search again.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		Object obj = marker.getObject();
		if (obj != null) {
			if (obj instanceof SaMapSightAreaPoi) {
				marker.hideInfoWindow();
				onOverviewClick((SaMapSightAreaPoi) obj);
			} else if (obj instanceof SaMapSightPoi) {

				marker.showInfoWindow();

			} else if (obj instanceof SaMapCityPoi) {
				marker.hideInfoWindow();
				SaMapCityPoi city = ((SaMapCityPoi) obj);
				setLocalCityName(city.getId(), city.getName());
				getData(true);
			}
		}
		return true;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		Object obj = marker.getObject();
		// Only sight markers open a detail screen, looked up by the sight's id.
		if (obj != null && (obj instanceof SaMapSightPoi)) {
			SaMapSightPoi point = (SaMapSightPoi) obj;
			MapUtil.showSightDetail(parent, point.getId());
		}
	}

	public void onOverviewClick(SaMapSightAreaPoi sightAreaPoi) {
		navigationView.setSelector(4, false);
		// The corners are crossed so that the first point is the lower-left and the second the
		// upper-right. For example, Lt (31, 120) and Rb (30, 121) give (30, 120) and (31, 121). If
		// the bounds are rejected, the error is logged, the camera stays put, and the sight load
		// still runs.
		LatLng rbpoint = new LatLng(sightAreaPoi.getRbLat(), sightAreaPoi.getLtLng());
		LatLng ltpoint = new LatLng(sightAreaPoi.getLtLat(), sightAreaPoi.getRbLng());
		try {
			LatLngBounds latLngBounds = new LatLngBounds(rbpoint, ltpoint);
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 0));
		} catch (AMapException e) {
			Logger.error(e.getMessage());
		}
		// Sights are requested for the area's own corners, not for the visible map.
		setPoi(false, false, new double[] { sightAreaPoi.getLtLat(), sightAreaPoi.getLtLng(), sightAreaPoi.getRbLat(), sightAreaPoi.getRbLng() });
	}

	@Override
	public void onCameraChange(CameraPosition arg0) {

	}

	@Override
	public void onCameraChangeFinish(CameraPosition arg0) {
		// Reloads only when MapUtil.shouldReloadPoi decides the target has moved far enough from
		// aCenter. The reload keeps the current location flag and hides the lock-up.
		if (MapUtil.shouldReloadPoi(aCenter, arg0.target, navigationView)) {
			setPoi(true, GET_POI_BY_MYLOCATION, MapUtil.getVisibleBounds(aMap));
		}
	}
}
