// Stand-in for Google Maps API v1 (com.google.android.maps, not served): a plain view group that
// keeps center, zoom and span and lays a child with MapView.LayoutParams out at its point; it draws no tiles.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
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

    /**
     * The API key is ignored here, while the real view needs it to fetch map tiles.
     */
    public MapView(Context context, String apiKey) {
        super(context);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        public static final int TOP_LEFT = Gravity.TOP | Gravity.LEFT;
        public GeoPoint point;

        public LayoutParams(int width, int height, GeoPoint point, int alignment) {
            super(width, height, alignment);
            this.point = point;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                Point at = getProjection().toPixels(params.point, null);
                Rect frame = new Rect();
                Gravity.apply(params.gravity, child.getMeasuredWidth(), child.getMeasuredHeight(), new Rect(at.x, at.y, at.x, at.y), frame);
                child.layout(frame.left, frame.top, frame.right, frame.bottom);
            }
        }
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

    /**
     * Converts linearly across the current spans, while the real projection follows the map's
     * Mercator tiles.
     */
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
