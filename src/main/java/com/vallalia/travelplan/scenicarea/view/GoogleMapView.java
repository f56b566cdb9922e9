/*
 * A map view that tells a MapViewListener the new centre whenever a finger lifts and the map's
 * zoom or visible area differs from the state last reported. Touches go to a gesture detector
 * first. Those it does not consume are checked on lift and then passed to the map, so it still
 * pans.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Projection;

/**
 * 地图类，判断地图的放大缩小或者拖动时间
 * 
 */
public class GoogleMapView extends MapView implements GestureDetector.OnGestureListener {
    /**
     * -1 marks that no zoom has been recorded yet. The first lift stores the current state, so it
     * never triggers a notification.
     */
    private int previousZoom = -1;
    private GestureDetector gestureDetector;
    private GeoPoint previousCenter;
    /**
     * The geo points under the top-left and bottom-right pixels, compared on each lift to detect a
     * change of the visible area.
     */
    private GeoPoint previousProjection;
    private GeoPoint previousBounds;
    MapViewListener mapViewListener;

    public GoogleMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(this);
        gestureDetector.setOnDoubleTapListener(new MapDoubleTapListener(this));
    }
    
    public void setMapViewListener(MapViewListener mapViewListener) {
        this.mapViewListener = mapViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every gesture callback here returns false, so a consumed event can only come through the
        // double-tap listener; such events skip the change check and the map's own handling.
        if (gestureDetector.onTouchEvent(ev)) {
            return true;
        } else {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                GeoPoint center = this.getMapCenter();
                GeoPoint projection = this.getProjection().fromPixels(0, 0);
                Projection mapProjection = this.getProjection();
                this.getWidth();
                this.getHeight();
                GeoPoint bounds = mapProjection.fromPixels(this.getWidth(), this.getHeight());
                int zoom = this.getZoomLevel();

                // 初始化各参数
                if (previousCenter == null) {
                    previousCenter = center;
                }
                if(previousProjection == null) {
                    previousProjection = projection;
                }
                if(previousBounds == null) {
                    previousBounds = bounds;
                }
                if (previousZoom == -1) {
                    previousZoom = zoom;
                }
                // 放大缩小层级变化或者范围变化时，通知地图变化
                if ((previousZoom != zoom && mapViewListener != null
                        || previousProjection.getLatitudeE6() != projection.getLatitudeE6()
                        || previousBounds.getLongitudeE6() != bounds.getLongitudeE6())
                        && mapViewListener != null) {
                    // This is reached only when a listener is set and the zoom, the top-left
                    // latitude or the bottom-right longitude has changed. The stored state moves
                    // only here, so each lift is compared with the last reported state.
                    previousZoom = zoom;
                    previousBounds = bounds;
                    previousProjection = projection;
                    previousCenter = center;
                    mapViewListener.onMapChange(center);
                }
            }
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

}
