package com.vallalia.travelplan.callback;

/**
 * Told when the favourites list enters or leaves multi-select mode.
 */
public interface MultiSelectListener {

    void onMultiSelectMode(boolean selectMode);
}
