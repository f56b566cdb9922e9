package com.vallalia.travelplan.destcity;

import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.login.activity.LrSimpleLoginActivity;
import com.vallalia.travelplan.scenicarea.model.map.LocationManager;
import com.vallalia.travelplan.scenicarea.model.store.LocationStore;

import org.robolectric.Robolectric;

/** Looks up what a screen shows, for the dest-city tests. */
final class Screens {
    private Screens() {
    }

    /** The first TextView under root whose text equals the given text, or null. */
    /** The list row (child of a RecyclerView) the view stands in. */
    static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Hands the app's location listener a fix, as the AMap location SDK would. */
    static void locateAt(double lat, double lng) {
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(0);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        LocationManager.getInstance().onLocationChanged(fix);
    }

    /** The location is kept for the process: the other tests start unlocated. */
    static void unlocate() {
        LocationManager.getInstance().setLocation(0, 0);
        LocationManager.getInstance().setCity(0, null);
        LocationStore.getInstance().setLocated(null);
    }
}
