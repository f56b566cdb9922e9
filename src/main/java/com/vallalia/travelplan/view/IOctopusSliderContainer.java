/*
 * Pages through the Octopus entries of one destination, taken from an OctopusCollection.
 * bindOctopuses loads that destination's SparseArray and creates or refreshes the
 * OctopusPagerAdapter. It then jumps to the given entry and reports its index and the page count
 * to the OctopusSliderListener. Pager position i is the i-th entry in key order, through keyAt.
 * Photo taps are forwarded to the listener when a current entry exists. Multi-finger touches get
 * the same interception handling as the ad gallery.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.vallalia.travelplan.model.Octopus;
import com.vallalia.travelplan.octopus.OctopusCollection;
import com.vallalia.travelplan.octopus.OctopusSliderListener;
import com.vallalia.travelplan.rely.me.relex.photodraweeview.OnViewTapListener;

public class IOctopusSliderContainer extends ViewPager implements OnViewTapListener {

    protected SparseArray<Octopus> octopusMap;

    protected OctopusSliderListener sliderListener;

    protected OctopusPagerAdapter adapter;

    protected boolean intercepting = false;

    public IOctopusSliderContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new OctopusPageChangeListener(this));
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean intercepting) {
        // Despite the field's name, this stores the disallow-intercept flag that a child passed
        // in.
        this.intercepting = intercepting;
        super.requestDisallowInterceptTouchEvent(intercepting);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // During multi-finger gestures while a child holds the flag, the flag is cleared for this
        // one dispatch so the pager can intercept, and is then set again.
        if (ev.getPointerCount() > 1 && intercepting) {
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
            return handled;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPhotoViewTap(View view, float x, float y) {
        Octopus octopus = getCurrentOctopus();
        if (sliderListener != null && octopus != null) {
            sliderListener.onSliderTap();
        }
    }

    public final IOctopusSliderContainer setSliderListener(OctopusSliderListener sliderListener) {
        this.sliderListener = sliderListener;
        return this;
    }

    public final boolean bindOctopuses(OctopusCollection octopusCollection, int dtId, Octopus currentOctopus) {
        if (octopusCollection == null) {
            // Returns false without touching octopusMap, so the previous entries stay bound.
            return false;
        }

        // The map is assigned before the emptiness check, so a null or empty result still replaces
        // the previous map even though false is returned.
        octopusMap = octopusCollection.getOctopuses(dtId);
        if (octopusMap == null || octopusMap.size() <= 0) {
            return false;
        }

        // The adapter is created only once; later binds just notify the existing one that the map
        // has changed.
        if (adapter == null) {
            adapter = new OctopusPagerAdapter(this);
            setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // SparseArray.indexOfValue compares with ==, so currentOctopus must be the same instance
        // the collection holds. With no match, the page stays where it is and the listener is not
        // told.
        int index = octopusMap.indexOfValue(currentOctopus);
        if (index >= 0) {
            if (index != getCurrentItem()) {
                // Passing false jumps straight to the page without a smooth scroll.
                setCurrentItem(index, false);
            }

            if (sliderListener != null && adapter != null) {
                sliderListener.onIndexChanged(index, adapter.getCount());
            }
        }
        return true;
    }

    public final Octopus getCurrentOctopus() {
        return getOctopusAt(getCurrentItem());
    }

    public final Octopus getOctopusAt(int position) {
        if (octopusMap == null) return null;
        // Turns a pager position into a map key; for example, with keys 10, 25 and 40, position 1
        // reads key 25.
        return octopusMap.get(octopusMap.keyAt(position));
    }
}
