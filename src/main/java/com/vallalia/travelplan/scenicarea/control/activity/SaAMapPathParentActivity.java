/*
 * Base activity for a map screen that draws an ordered list of sight POIs as numbered markers
 * joined by a line, with a gallery of the same POIs kept in step. This class never assigns
 * sightPois, so it must be set from outside before initViews, updateGallery and showSightsOnMap
 * are called in that order. Selecting in the gallery and tapping a marker both write
 * selectedIndex. Gallery selection restyles the markers and schedules a camera move, and the map's
 * load callback schedules the same move.
 */
package com.vallalia.travelplan.scenicarea.control.activity;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.PolylineOptions;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.adapter.SaSightPoiAdapter;
import com.vallalia.travelplan.scenicarea.model.bean.PoiMarker;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.model.marker.PoiMarkerShowRunnable;
import com.vallalia.travelplan.scenicarea.model.marker.PoiMarkerUtil;
import com.vallalia.travelplan.scenicarea.util.MapRouteHolder;
import com.vallalia.travelplan.scenicarea.util.MapUtil;
import com.vallalia.travelplan.scenicarea.view.SaPathGallery;

import java.util.ArrayList;
import java.util.List;

public abstract class SaAMapPathParentActivity extends FragmentActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
		AMap.OnMapLoadedListener, AMap.OnMarkerClickListener {
	protected SaPathGallery gallery;
	protected AMap map;
	protected SaSightPoiAdapter adapter;
	/**
	 * Computed by showSightsOnMap but not applied there; applying it is left to the delayed
	 * CameraMoveRunnable posted by scheduleCameraMove.
	 */
	protected CameraUpdate cameraUpdate;
	protected SaMapSightPoi sightPois;
	/**
	 * Position shared by the gallery and the markers; the marker whose snippet equals this value
	 * gets the highlighted bitmap.
	 */
	protected int selectedIndex = 0;

	/**
	 * Markers in creation order. Null POIs are skipped, so a marker's list position can differ
	 * from its POI index, which is why each marker keeps that index in its snippet.
	 */
	protected List<Marker> markers = new ArrayList<Marker>();
	protected List<String> coordinates = new ArrayList<String>();

	/**
	 * Must run after the content view holding poiGallery and aMapview is set, and before the other
	 * methods here that dereference gallery or map.
	 */
	protected final void initViews() {
		gallery = (SaPathGallery) findViewById(R.id.poiGallery);
		gallery.setSpacing(20);
		gallery.setOnItemSelectedListener(this);
		gallery.setOnItemClickListener(this);

		map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.aMapview)).getMap();
		map.getUiSettings().setZoomControlsEnabled(false);
		map.getUiSettings().setCompassEnabled(false);
		map.setOnMarkerClickListener(this);
		map.setOnMapLoadedListener(this);
	}

	/**
	 * Empties the gallery but keeps the adapter, so a later updateGallery reuses it.
	 */
	protected final void resetGallery() {
		if (adapter != null) {
			adapter.setSightPois(null);
			adapter.notifyDataSetChanged();
		}
	}

	protected final void clearMarkers() {
		map.clear();
		markers.clear();
	}

	/**
	 * Creates the adapter on first use only, then pushes the current sightPois and restores
	 * selectedIndex in the gallery.
	 */
	protected final void updateGallery() {
		if (adapter == null) {
			adapter = new SaSightPoiAdapter(this);
			gallery.setAdapter(adapter);
		}
		adapter.setSightPois(sightPois);
		adapter.notifyDataSetChanged();
		gallery.setSelection(selectedIndex);
	}

	protected final void showSightsOnMap() {
		// Starts from an empty map on every call, so repeated calls do not stack markers or lines.
		map.clear();
		markers.clear();

		if (sightPois != null && sightPois.size() > 0) {
			Projection proj = map.getProjection();
			PoiMarker poiMarkers = new PoiMarker();
			poiMarkers.create();

			// A line needs at least two points; with a single POI only its marker is drawn.
			if (sightPois.size() >= 2) {
				PolylineOptions po = new PolylineOptions();
				po.addAll(PoiMarkerUtil.toLatLngList(sightPois));
				po.color(PoiMarkerUtil.lineColor).width(12);
				map.addPolyline(po);
			}

			List<String> points = new ArrayList<String>();

			for (int i = 0, s = sightPois.size(); i < s; i++) {
				SaMapSightPoi poi = sightPois.get(i);
				if (poi != null) {
					// Labels are 1-based, so the POI at index 0 shows "1"; only the POI at
					// selectedIndex gets the highlighted bitmap.
					Bitmap b = PoiMarkerUtil.createMarkerBitmap(getApplicationContext(),
							String.valueOf(i + 1), i == selectedIndex);
					// markerOptions is one shared object, so position, icon, title and visibility
					// are overwritten on each pass before addMarker copies them into a marker.
					PoiMarkerUtil.markerOptions.position(new LatLng(poi.getLat(),
							poi.getLng()));
					PoiMarkerUtil.markerOptions.icon(BitmapDescriptorFactory.fromBitmap(b));
					PoiMarkerUtil.markerOptions.title(poi.getName());
					// Markers start hidden and are collected with the map projection into
					// poiMarkers, which is later handed to PoiMarkerShowRunnable on the gallery's
					// UI queue.
					PoiMarkerUtil.markerOptions.visible(false);
					Marker m = map.addMarker(PoiMarkerUtil.markerOptions);
					// Stores the POI index so the selection handlers can map a marker back to its
					// gallery position.
					m.setSnippet(String.valueOf(i));
					m.setObject(poi);
					markers.add(m);
					poiMarkers.add(new PoiMarker(proj, m));

                    // Written longitude first, then latitude, separated by a space, which is the
                    // form passed to MapUtil.toLatLngBounds.
                    points.add(sightPois.get(i).getLng() + " " + sightPois.get(i).getLat());
				}
			}

			gallery.post(new PoiMarkerShowRunnable(gallery, poiMarkers));

			// Fits all points with 20 px padding. For a single POI this is replaced by a view
			// centred on it at zoom 11, because bounds around one point have no extent.
			cameraUpdate = CameraUpdateFactory.newLatLngBounds(MapUtil.toLatLngBounds(points), 20);
			if (sightPois.size() == 1) {
				cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(
						sightPois.get(0).getLat(), sightPois.get(0).getLng()),
						11);
			}

			gallery.post(new GalleryUpdateRunnable(this));
		}
	}

	/**
	 * Does nothing without POIs; the 200 ms delay lets the move run after the current selection or
	 * load callback has returned.
	 */
	private void scheduleCameraMove() {
		if (sightPois != null && sightPois.size() > 0) {
			gallery.postDelayed(new CameraMoveRunnable(this), 200);
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the route held by the MapRouteHolder singleton so it does not outlive this
		// screen.
		MapRouteHolder.getInstance().setRoute((List) null);
		super.onDestroy();
	}

	@Override
	public void onMapLoaded() {
		scheduleCameraMove();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		selectedIndex = position;
		if (!ArrayUtility.isEmpty(markers)) {
			boolean isZoomed = false;
			Bitmap b = null;
			for (int i = 0, s = markers.size(); i < s; i++) {
				Marker m = markers.get(i);
				// Example: with selectedIndex 2, only the marker whose snippet is "2" (labelled
				// "3") is highlighted and raised to z-index 1; all others drop to 0.
				isZoomed = Integer.valueOf(m.getSnippet()) == selectedIndex;
				b = PoiMarkerUtil.createMarkerBitmap(getApplicationContext(),
						String.valueOf(Integer.valueOf(m.getSnippet()) + 1),
						isZoomed);
				m.setZIndex(isZoomed ? 1.0f : 0);
				m.setIcon(BitmapDescriptorFactory.fromBitmap(b));
			}
		}
		// Runs even when no markers exist yet; scheduleCameraMove itself checks sightPois.
		scheduleCameraMove();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Maps the marker back to its POI through the snippet and moves the gallery there;
		// returning false leaves the map's default marker handling in place.
		selectedIndex = Integer.valueOf(marker.getSnippet());
		gallery.setSelection(selectedIndex);
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes sightPois directly; a null entry opens nothing.
		SaMapSightPoi p = sightPois.get(position);
		if (p != null) {
			PoiValue poi = new PoiValue(p.getPoiId());
			// Opens POI detail through PoiMainFragment with the POI id, source value 4 and the POI
			// name.
			poi.poiFrom = 4;
			poi.title = p.getName();
			PoiMainFragment.from(getApplicationContext(), poi);
		}
	}
}
