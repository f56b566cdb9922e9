// Stand-in for Google Maps API v1 (com.google.android.maps, not served): screen/geo conversion.
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {
    GeoPoint fromPixels(int x, int y);

    Point toPixels(GeoPoint in, Point out);
}
