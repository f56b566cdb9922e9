/*
 * Shows the device's own position on the inherited map. A high-accuracy AMap location client sends
 * fixes to onLocationChanged, which draws an accuracy circle and a centered marker and then moves
 * them as later fixes arrive. The activity is also the map's LocationSource: activate stores the
 * map's listener and rebuilds the client if it is gone, and deactivate stops and destroys the
 * client. onPause calls deactivate and clears the first-fix flag, so updates stop while paused.
 * The camera jumps to a fix only while a listener from activate is still held.
 */
package com.vallalia.travelplan.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.LocationSource.OnLocationChangedListener;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.vallalia.travelplan.scenicarea.control.activity.SAAMapPoiActivity;

public class MiFavMapPoiActivity extends SAAMapPoiActivity implements AMapLocationListener, LocationSource {

    /**
     * Fill alpha is 10 of 255, so the accuracy area is only a faint tint, while the stroke at
     * alpha 180 stays clearly visible.
     */
    private static final int fillColor = Color.argb(10, 0, 0, 180);
    private static final int strokeColor = Color.argb(180, 3, 145, 255);
    private Circle accuracyCircle;
    private AMapLocationClient locationClient;
    private OnLocationChangedListener locationChangedListener;
    private boolean locationFixed = false;
    /**
     * Created once and kept across pauses; the first fix after a resume leaves it at its old
     * position, and the next fix moves it.
     */
    private Marker locationMarker;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.map.setMyLocationEnabled(true);
        this.map.setLocationSource(this);
        this.map.getUiSettings().setMyLocationButtonEnabled(true);
        // Starting here lets fixes arrive before the map calls activate; activate then finds a
        // live client and does not start a second one.
        startLocation();
    }

    private void startLocation() {
        this.locationClient = new AMapLocationClient(this);
        AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
        aMapLocationClientOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
        this.locationClient.setLocationOption(aMapLocationClientOption);
        this.locationClient.setLocationListener(this);
        this.locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes that are null or carry a nonzero error code are dropped without touching the
        // overlays.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            // The first good fix after create or resume builds the circle and marker. Every later
            // fix only moves them. onPause clears this flag, so the next fix after resume replaces
            // the circle.
            if (!this.locationFixed) {
                this.locationFixed = true;
                double accuracy = aMapLocation.getAccuracy();
                CircleOptions circleOptions = new CircleOptions();
                circleOptions.strokeWidth(1.0f);
                circleOptions.fillColor(MiFavMapPoiActivity.fillColor);
                circleOptions.strokeColor(MiFavMapPoiActivity.strokeColor);
                circleOptions.center(latLng);
                // The radius is the fix's reported accuracy, so an accuracy of 30 meters draws a
                // ring 30 meters wide around the fix.
                circleOptions.radius(accuracy);
                if (this.accuracyCircle != null) {
                    this.accuracyCircle.remove();
                }
                this.accuracyCircle = this.map.addCircle(circleOptions);
                if (this.locationMarker == null) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.anchor(0.5f, 0.5f);
                    markerOptions.position(latLng);
                    this.locationMarker = this.map.addMarker(markerOptions);
                }
            } else {
                this.accuracyCircle.setCenter(latLng);
                this.accuracyCircle.setRadius(aMapLocation.getAccuracy());
                this.locationMarker.setPosition(latLng);
                // Clearing the listener makes this a single camera move at zoom 18 per activation,
                // so later fixes do not pull the view back.
                if (this.locationChangedListener != null) {
                    this.locationChangedListener = null;
                    this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18.0f));
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        deactivate();
        this.locationFixed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because deactivate, which onPause runs, sets the client to null.
        if (this.locationClient != null) {
            this.locationClient.onDestroy();
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        this.locationChangedListener = onLocationChangedListener;
        // Rebuilds the client only after deactivate has destroyed it; a client that is still
        // running is left as it is.
        if (this.locationClient == null) {
            startLocation();
        }
    }

    @Override
    public void deactivate() {
        this.locationChangedListener = null;
        if (this.locationClient != null) {
            this.locationClient.stopLocation();
            this.locationClient.onDestroy();
        }
        // Setting the field to null is how activate and onDestroy tell that the client has been
        // released.
        this.locationClient = null;
    }
}
