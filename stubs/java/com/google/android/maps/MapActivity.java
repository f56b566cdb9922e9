// Stand-in for Google Maps API v1 (com.google.android.maps, not served): an Activity that hosts a MapView.
// isRouteDisplayed is abstract in the real library; here it defaults to false so that activities that never
// declared it still compile.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
    protected boolean isRouteDisplayed() {
        return false;
    }
}
