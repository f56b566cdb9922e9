package com.vallalia.travelplan.scenicarea.view;

/**
 * MapViewListener under the name the double map container implements.
 */
public interface MapChangeListener extends MapViewListener {
}
