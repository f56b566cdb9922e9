package com.vallalia.travelplan.listener;

/**
 * Taps on the title bar of the photo stories: the city title, or a tag.
 */
public interface MtCityListener {
    void onTitleClick();

    void onTagSelected(String tagName);
}
