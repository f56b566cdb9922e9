/*
 * Reports each newly selected page of the slider to its listener as a position and a page count.
 */
package com.vallalia.travelplan.view;

import android.support.v4.view.ViewPager;

/**
 * Tells the slider's listener which photo is shown after each page change.
 */
public class OctopusPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final IOctopusSliderContainer container;

    public OctopusPageChangeListener(IOctopusSliderContainer container) {
        this.container = container;
    }

    @Override
    public void onPageSelected(int position) {
        // The count is read from the adapter at that moment, for example position 2 of 5; without
        // both a listener and an adapter nothing is sent.
        if (container.sliderListener != null && container.adapter != null) {
            container.sliderListener.onIndexChanged(position, container.adapter.getCount());
        }
    }
}
