package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.maps.MapView;

/**
 * 地图类，判断地图的放大缩小或者拖动时间
 * 
 */
public class GoogleMapView extends MapView implements GestureDetector.OnGestureListener {
    /**
     * -1 means no zoom has been recorded yet. The first ACTION_UP stores the current state.
     */
    private int previousZoom = -1;
    private GestureDetector gestureDetector;
    private com.google.android.maps.a_2 previousCenter;
    private com.google.android.maps.a_2 previousProjection;
    private com.google.android.maps.a_2 previousBounds;
    MapViewListener mapViewListener;

    public GoogleMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This view is its own gesture listener. Every callback below returns false, so only the
        // double-tap listener can make the detector consume an event.
        gestureDetector = new GestureDetector(this);
        gestureDetector.setOnDoubleTapListener(new MapDoubleTapListener(this));
    }
    
    public void setMapViewListener(MapViewListener mapViewListener) {
        this.mapViewListener = mapViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A consumed event skips both the change check and MapView's own handling.
        if (gestureDetector.onTouchEvent(ev)) {
            return true;
        } else {
            // The change check runs only when the finger lifts, so a drag is reported once at its
            // end and not on every move.
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                com.google.android.maps.a_2 center = this.b();
                com.google.android.maps.a_2 projection = this.h().a();
                com.google.android.maps.d mapProjection = this.h();
                this.getWidth();
                this.getHeight();
                com.google.android.maps.a_2 bounds = mapProjection.a();
                int zoom = this.a();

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
                        || com.google.android.maps.a_2.a() != com.google.android.maps.a_2.a()
                        || com.google.android.maps.a_2.b() != com.google.android.maps.a_2.b())
                        && mapViewListener != null) {
                    // The stored values are updated only when the listener is notified.
                    previousZoom = zoom;
                    previousBounds = bounds;
                    previousProjection = projection;
                    previousCenter = center;
                    mapViewListener.onMapChange(center);
                }
            }
            // Events not consumed are still passed to MapView, so the map itself keeps panning and
            // zooming.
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
