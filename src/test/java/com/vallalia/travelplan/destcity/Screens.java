package com.vallalia.travelplan.destcity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.TestBackend;
import com.vallalia.travelplan.login.activity.LrSimpleLoginActivity;
import com.vallalia.travelplan.scenicarea.model.map.LocationManager;
import com.vallalia.travelplan.scenicarea.model.store.LocationStore;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Looks up what a screen shows, for the dest-city tests. */
public final class Screens {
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

    /**
     * The coupon overlay the DEST page shows once started (hotel/sendGrant) closed with a finger, once
     * the welcome page over the screen is gone (with a launch ad that an earlier start downloaded, 5 s).
     */
    static void closeCoupon(Activity home) throws InterruptedException {
        Assert.assertTrue(TestBackend.waitFor(() -> !home.findViewById(R.id.ad_click_masker).isShown()));
        final View coupon = home.findViewById(R.id.dtMainHotelCouponDialog);
        Assert.assertTrue(TestBackend.waitFor(() -> coupon.findViewById(R.id.closeButton).isShown()
                && coupon.findViewById(R.id.closeButton).getHeight() > 0));
        TestBackend.tapOnScreen(coupon.findViewById(R.id.closeButton));
    }

    /**
     * The list scrolled so that the view showing the text (a row's part) stands whole within it;
     * scrolled again, as a finger would, while cards that come in meanwhile push it out or draw it
     * anew.
     */
    static void scrollTo(View list, String text) throws InterruptedException {
        Rect shown = new Rect();
        Assert.assertTrue(TestBackend.waitFor(() -> {
            View view = TestBackend.withText(list, text);
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            ShadowLooper.idleMainLooper();
            return view.isShown() && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight();
        }));
    }

    /** A finger's pull down from the view's top by dy px, given to its window: down, moves, up. */
    public static void pull(View view, int dy) {
        lift(view, hold(view, dy));
    }

    /** A finger put on the view's top and moved down by dy px (up if negative), still held: its last move. */
    static MotionEvent hold(View view, int dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return hold(view, at[0] + view.getWidth() / 2f, at[1] + 10, 0, dy);
    }

    /** A finger put at (x, y) of the view's window and moved by dx, dy px, still held: its last move. */
    public static MotionEvent hold(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        MotionEvent move = null;
        for (int i = 1; i <= 10; i++) {
            move = MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y + dy * i / 10f, 0);
            view.getRootView().dispatchTouchEvent(move);
        }
        ShadowLooper.idleMainLooper();
        return move;
    }

    /** The held finger (its last move) lifted where it is. */
    public static void lift(View view, MotionEvent held) {
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(held.getDownTime(), held.getEventTime() + 50,
                MotionEvent.ACTION_UP, held.getX(), held.getY(), 0));
        ShadowLooper.idleMainLooper();
    }

    /** The location is kept for the process: the other tests start unlocated. */
    static void unlocate() {
        LocationManager.getInstance().setLocation(0, 0);
        LocationManager.getInstance().setCity(0, null);
        LocationStore.getInstance().setLocated(null);
    }
}
