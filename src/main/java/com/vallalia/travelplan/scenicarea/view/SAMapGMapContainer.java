/*
 * Runs the same search and sight-load flow as the AMap container, but on a Google MapView held by
 * SAGMapActivity. The camera is driven through MapController with zoomToSpan and animateTo, and
 * coordinates are integer microdegrees (E6). Markers go through GoogleMarkerUtil, with this
 * container passed as the listener for city, overview and sight taps. Map moves arrive through
 * onMapChange, which compares them with gCenter in the same way the AMap version uses aCenter.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.LatLng;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.scenicarea.control.activity.SAGMapActivity;
import com.vallalia.travelplan.scenicarea.delegate.dc.SAPOISearchDelegateDC;
import com.vallalia.travelplan.scenicarea.delegate.dc.SASightPoiDelegateDC;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapCityPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightAreaPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.model.map.GoogleMarkerUtil;
import com.vallalia.travelplan.scenicarea.map.MapHelper;
import com.vallalia.travelplan.scenicarea.util.MapUtil;

import java.util.ArrayList;
import java.util.List;

public class SAMapGMapContainer extends FrameLayout implements NetworkDelegateInterface, Releasable, MapViewListener,
		OnNavigationChangeListener, PoiClickListener, CityClickListener, OverviewClickListener {
	/**
	 * Stays null until the first result is shown, and onMapChange ignores every move until then.
	 */
	private GeoPoint gCenter;
	private MapController gMapController;
	private NavigationView navigationView;
	private SAGMapActivity parent;
	private GoogleMapView gMapView;
	private SASightPoiDelegateDC saSightPoiDelegateDC;
	private SAPOISearchDelegateDC saPOISearchDelegateDC;

	public SAMapGMapContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The map view is found among this container's own children, while the navigation view comes
	 * from the activity. No map lifecycle calls are forwarded.
	 */
	public void onCreate(SAGMapActivity context, Bundle savedInstanceState) {
		this.parent = context;
		this.navigationView = (NavigationView) context.findViewById(R.id.navigationView);
		navigationView.setOnNavigationChangeListener(this);

		gMapView = (GoogleMapView) findViewById(R.id.gmap_mapview);
		gMapController = gMapView.getController();
		gMapView.setMapViewListener(this);

	}

	/**
	 * Cancels any running search and starts a new one, showing the loading state.
	 */
	public void getData(boolean isSearch) {
		parent.showLoadingState(View.VISIBLE);
		navigationView.setSelector(1, false);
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
	 * When backProgressBar is true, the loading state is hidden during the reload, which is the
	 * case for map-move reloads.
	 */
	private void setPoi(boolean backProgressBar, double[] bounds) {
		parent.showLoadingState(backProgressBar ? View.GONE : View.VISIBLE);
		reloadPoi(bounds);
	}

	/**
	 * A sight load while selector 1 is active first moves the navigation to 4. Any earlier sight
	 * load is cancelled so that only this task's result is accepted.
	 */
	private void reloadPoi(double[] bounds) {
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

	// bounds as {top lat, left lng, bottom lat, right lng} around the map center
	private double[] getGMapLatLngBounds() {
		// Here w holds the latitude span and h the longitude span, both in E6. For example, a
		// center of 30,000,000/120,000,000 with spans 2,000,000 and 4,000,000 gives {31.0, 118.0,
		// 29.0, 122.0}. w / 2 uses integer division, so an odd span loses one microdegree.
		GeoPoint center = gMapView.getMapCenter();
		int w = gMapView.getLatitudeSpan();
		int h = gMapView.getLongitudeSpan();
		double[] bounds = new double[4];
		bounds[0] = (center.getLatitudeE6() + w / 2) / 1E6;
		bounds[1] = (center.getLongitudeE6() - h / 2) / 1E6;
		bounds[2] = (center.getLatitudeE6() - w / 2) / 1E6;
		bounds[3] = (center.getLongitudeE6() + h / 2) / 1E6;
		return bounds;

	}

	@Override
	public void onNavigationChange(int selector) {
		if (selector == 1) {
			getData(false);
		} else {
			setPoi(false, getGMapLatLngBounds());
		}
	}

	/**
	 * One point gives zoom 16, animated to that point. Several points are written as "lng lat"
	 * strings and used for the center and span. The center array is passed to GeoPoint as latitude
	 * E6, then longitude E6.
	 */
	private void zoomMap(SaMapPoi sightAreaPoi) {
		if (sightAreaPoi != null && sightAreaPoi.size() > 0) {
			if (sightAreaPoi.size() == 1) {
				// Casting to int truncates, so a latitude of 30.5 becomes 30500000.
				gCenter = new GeoPoint((int) (sightAreaPoi.get(0).getLat() * 1E6), (int) (sightAreaPoi.get(0).getLng() * 1E6));
				gMapController.setZoom(16);
				gMapController.animateTo(gCenter);
			} else {
				List<String> sb = new ArrayList<String>();
				int len = sightAreaPoi.size();
				for (int i = 0; i < len; i++) {
					sb.add(sightAreaPoi.get(i).getLng() + " " + sightAreaPoi.get(i).getLat());
				}
				int[] center = MapHelper.getCenter(sb);
				gMapController.zoomToSpan(MapUtil.getLatitudeSpanE6(sb), MapUtil.getLongitudeSpanE6(sb));
				gMapController.animateTo(new GeoPoint(center[0], center[1]));
			}
		}
	}

	private void showCity(SaMapCityPoi cityPoi) {
		navigationView.setNoSelector();
		if (cityPoi != null && cityPoi.size() != 0) {
			setLocalCityName(cityPoi.getCityId(), cityPoi.getCityName());
			zoomMap(cityPoi);
			GoogleMarkerUtil.addCityMarkers(gMapView, cityPoi, this);
			gCenter = gMapView.getMapCenter();
		}
	}

	private void showOverview(SaMapSightAreaPoi sightAreaPoi) {
		navigationView.setSelector(1, false);
		setLocalCityName(sightAreaPoi.getCityId(), sightAreaPoi.getCityName());
		if (sightAreaPoi != null && sightAreaPoi.size() != 0) {
			// A single area is zoomed to the span of its outline points but centered on its own
			// lat/lng. Several areas use both the center and the span of their combined points.
			if (sightAreaPoi.size() == 1) {
				int[] span = MapHelper.getSpan(sightAreaPoi.get(0).getPoints());
				gCenter = new GeoPoint((int) (sightAreaPoi.get(0).getLat() * 1E6), (int) (sightAreaPoi.get(0).getLng() * 1E6));
				gMapController.zoomToSpan(span[0], span[1]);
				gMapController.animateTo(gCenter);
			} else {
				int[] center = MapHelper.getCenter(sightAreaPoi.getPoints());
				gCenter = new GeoPoint(center[0], center[1]);
				gMapController.zoomToSpan(MapUtil.getLatitudeSpanE6(sightAreaPoi.getPoints()), MapUtil.getLongitudeSpanE6(sightAreaPoi.getPoints()));
				gMapController.animateTo(gCenter);
			}
			GoogleMarkerUtil.addOverviewMarkers(gMapView, sightAreaPoi, this);
			// The center is read back from the view after markers are added, so later map moves
			// are measured from here.
			gCenter = gMapView.getMapCenter();
		}
	}

	private void showPoi(SaMapSightPoi sightPoi, boolean isZoomMap) {
		if (sightPoi != null && sightPoi.size() >= 0) {
			setLocalCityName(sightPoi.getCityId(), sightPoi.getCityName());
			if (isZoomMap) {
				zoomMap(sightPoi);
			}
			// Sight taps come back through poiOnClick, because this container is the listener.
			GoogleMarkerUtil.addSightMarkers(gMapView, sightPoi, this);
			gCenter = gMapView.getMapCenter();
		}
	}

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
		// Markers are cleared first and unconditionally, so an unmatched task or an empty result
		// leaves the map with none.
		GoogleMarkerUtil.clearMarkers(gMapView);
		if (saPOISearchDelegateDC != null && saPOISearchDelegateDC.equalsTask(task)) {
			SaMapPoi sightAreas = saPOISearchDelegateDC.get();
			if (sightAreas != null && sightAreas.size() > 0) {
				if (sightAreas instanceof SaMapSightAreaPoi) {
					showOverview((SaMapSightAreaPoi) sightAreas);

				} else if (sightAreas != null && sightAreas instanceof SaMapSightPoi) {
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
		// The loading state is hidden on every finish, matched or not.
		parent.showLoadingState(View.GONE);
	}

	@Override
	public void onLoadFailed(Context context, NetworkTask task) {
		// On failure the loading state is hidden and an error toast is shown.
		parent.showLoadingState(View.GONE);

		ToastUtil.show(getContext(), R.string.tp_error_net);
	}

	@Override
	public void onLoadCancel(Context context, NetworkTask task) {

	}

	@Override
	public void release() {
		// Cancels and drops both loads, so their later callbacks match neither branch in
		// onLoadFinish.
		TaskCanceller.cancel(saSightPoiDelegateDC);
		TaskCanceller.cancel(saPOISearchDelegateDC);
		saSightPoiDelegateDC = null;
		saPOISearchDelegateDC = null;
	}

	@Override
	public void overviewOnClick(SaMapSightAreaPoi sightAreaPoi) {
		// Zooms to the span of the area's points around their center, then loads sights for the
		// area's corner bounds.
		navigationView.setSelector(4, false);
		int[] center = MapHelper.getCenter(sightAreaPoi.getPoints());
		gMapController.zoomToSpan(MapUtil.getLatitudeSpanE6(sightAreaPoi.getPoints()), MapUtil.getLongitudeSpanE6(sightAreaPoi.getPoints()));
		gMapController.animateTo(new GeoPoint(center[0], center[1]));
		setPoi(false, new double[] { sightAreaPoi.getLtLat(), sightAreaPoi.getLtLng(), sightAreaPoi.getRbLat(), sightAreaPoi.getRbLng() });
	}

	@Override
	public void poiOnClick(int poiId, int type) {
		// The type argument is ignored, and every sight tap opens the same detail screen by id.
		MapUtil.showSightDetail(parent, poiId);
	}

	@Override
	public void onMapChange(GeoPoint p) {
		if (gCenter == null) {
			return;
		}
		// Both centers are converted from E6 to degrees so that MapUtil.shouldReloadPoi can be
		// reused. A reload keeps the loading state hidden.
		LatLng oldCenter = new LatLng((gCenter.getLatitudeE6() / 1E6), gCenter.getLongitudeE6()
				/ 1E6);
		LatLng newCenter = new LatLng((p.getLatitudeE6() / 1E6), p.getLongitudeE6()
				/ 1E6);
		if (MapUtil.shouldReloadPoi(oldCenter, newCenter, navigationView)) {
			setPoi(true, getGMapLatLngBounds());
		}
	}

	@Override
	public void cityOnClick(int locSightAreaId, String name) {
		// A city tap makes that city current and runs a city-switch search.
		setLocalCityName(locSightAreaId, name);
		getData(true);
	}

}
