/*
 * Shows on a map the POIs that MapRouteHolder holds. The title comes from the "keywords" extra. A
 * single POI is centred at zoom 16, and several are fitted by their bounding box. Markers are then
 * added by the list's data type, with this activity as the click listener. A city click makes that
 * city current in LocationManager, notifies MapUtil and closes the screen. A POI click opens that
 * POI.
 */
package com.vallalia.travelplan.scenicarea.control.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.scenicarea.model.map.GoogleMarkerUtil;
import com.vallalia.travelplan.scenicarea.model.map.LocationManager;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapCityPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.util.MapRouteHolder;
import com.vallalia.travelplan.scenicarea.util.MapUtil;
import com.vallalia.travelplan.scenicarea.view.CityClickListener;
import com.vallalia.travelplan.scenicarea.view.GoogleMapView;
import com.vallalia.travelplan.scenicarea.view.MapPoiClickListener;
import com.vallalia.travelplan.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图查看poi activity
 */
public class SAGMapPoiActivity extends MapActivity implements CityClickListener, MapPoiClickListener {
	private TextView titleView;
	private GoogleMapView mapView;

	private MapController mapController;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sa_gmap_poi_view);
		
		titleView = (TextView) findViewById(R.id.title_textview);
		
		mapView = (GoogleMapView) findViewById(R.id.gmap_mapview);
		this.mapController = mapView.getController();
		
		// getExtras() is dereferenced directly, so this screen has to be started with extras.
		String title = getIntent().getExtras().getString("keywords");
		titleView.setText(StringUtil.isEmpty(title)?"":title);

		SaMapPoi poiList = MapRouteHolder.getInstance().getMapPoi();
		if (poiList != null && poiList.size() != 0) {
			if (poiList.size() == 1) {
				mapController.setZoom(16);
				// GeoPoint takes microdegrees: a latitude of 31.2 becomes 31200000.
				mapController.animateTo(new GeoPoint((int) (poiList.get(0).getLat() * 1E6), (int) (poiList.get(0).getLng() * 1E6)));
			} else {
				
				List<String> latlngs = new ArrayList<String>();
				for(int i = 0, size = poiList.size(); i < size; i++ ) {
					// Each entry is "lng lat", so in the arrays MapUtil returns, index 0 is used
					// as longitude and index 1 as latitude.
					latlngs.add(poiList.get(i).getLng() + " " + poiList.get(i).getLat());
				}
				
				// 最小经纬度和最大经纬度
				double[] min = MapUtil.getMinCoordinates(latlngs);
				double[] max = MapUtil.getMaxCoordinates(latlngs);
				
				// twice the extent: room on the map for the markers at its edges (each hangs down-right of its point)
				mapController.zoomToSpan((int) ((max[1] - min[1]) * 2 * 1E6), (int) ((max[0] - min[0]) * 2 * 1E6));
				// Centre of the box: latitudes 30.0 and 30.2 give (30.2 + 30.0) / 2 = 30.1, sent
				// as 30100000.
				mapController.animateTo(new GeoPoint((int) ((max[1] + min[1]) / 2 * 1E6), (int) ((max[0] + min[0]) / 2 * 1E6)));
			}
			
			// Type 0 lists are drawn as city markers and type 1 as sight markers. The cast must
			// match the type. Any other type is still centred, but no markers are drawn.
			switch (poiList.getDataType()) {
				case 0:
					GoogleMarkerUtil.addMarkers(mapView, (SaMapCityPoi) poiList,this);
					break;
				case 1:
					GoogleMarkerUtil.addMarkers(mapView, (SaMapSightPoi) poiList,this);
					break;
				default:
					break;
			}	
		}
	}

	@Override
	public void cityOnClick(int cityId, String name) {
		// The city is stored before MapUtil is notified, so whatever onCityChanged reads already
		// sees the new city.
		LocationManager.getInstance().setCity(cityId, name);
		MapUtil.onCityChanged(this);
		finish();
	}

	@Override
	public void poiOnClick(int poiId, int dataType) {
		MapUtil.openPoi(this, poiId);
	}
}
