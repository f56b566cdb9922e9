// Stand-in for Google Maps API v1 (com.google.android.maps, not served): a plain view group that
// keeps center, zoom and span; it draws no tiles.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    GeoPoint center = new GeoPoint(39904200, 116407400);
    int zoom = 12;
    int latSpan = 100000;
    int lngSpan = 100000;
    private final MapController controller = new MapController(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, String apiKey) {
        super(context);
    }

    public MapController getController() {
        return controller;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public int getZoomLevel() {
        return zoom;
    }

    public int getLatitudeSpan() {
        return latSpan;
    }

    public int getLongitudeSpan() {
        return lngSpan;
    }

    public Projection getProjection() {
        return new Projection() {
            @Override
            public GeoPoint fromPixels(int x, int y) {
                int w = Math.max(1, getWidth());
                int h = Math.max(1, getHeight());
                return new GeoPoint(center.getLatitudeE6() + latSpan / 2 - (int) ((long) latSpan * y / h),
                        center.getLongitudeE6() - lngSpan / 2 + (int) ((long) lngSpan * x / w));
            }

            @Override
            public Point toPixels(GeoPoint in, Point out) {
                Point p = out == null ? new Point() : out;
                int w = Math.max(1, getWidth());
                int h = Math.max(1, getHeight());
                p.x = (int) ((long) (in.getLongitudeE6() - center.getLongitudeE6() + lngSpan / 2) * w / Math.max(1, lngSpan));
                p.y = (int) ((long) (center.getLatitudeE6() + latSpan / 2 - in.getLatitudeE6()) * h / Math.max(1, latSpan));
                return p;
            }
        };
    }
}
