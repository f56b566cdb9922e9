package com.vallalia.travelplan.scenicarea.view;

/**
 * Told by NavigationView which category icon was selected.
 */
public interface NavigationChangeListener {
    void onNavigationChange(int selector);
}
