package com.vallalia.travelplan.view;

/**
 * Told when the filter drawer's OK is tapped; noneSelected is true when no tag is selected.
 */
public interface FilterStatusListener {

    void onFilterStatusChanged(boolean noneSelected);
}
