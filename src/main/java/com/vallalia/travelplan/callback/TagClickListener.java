package com.vallalia.travelplan.callback;

/**
 * Taps and long presses on a tag of the favourites tag filter.
 */
public interface TagClickListener {

    void onTagFilterClick(String tagName);

    void onTagFilterLongClick(String tagName);
}
