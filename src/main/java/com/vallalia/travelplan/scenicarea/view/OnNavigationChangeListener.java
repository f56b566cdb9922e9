package com.vallalia.travelplan.scenicarea.view;

/**
 * NavigationChangeListener under the name the single-map containers implement.
 */
public interface OnNavigationChangeListener extends NavigationChangeListener {
}
