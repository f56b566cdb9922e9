package com.vallalia.travelplan.octopus;

/**
 * Told by the full-screen photo slider when a photo is tapped and when the page changes.
 */
public interface OctopusSliderListener {

    void onSliderTap();

    void onIndexChanged(int index, int count);
}
