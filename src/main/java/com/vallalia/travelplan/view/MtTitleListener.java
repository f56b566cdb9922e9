package com.vallalia.travelplan.view;

import com.vallalia.travelplan.listener.MtCityListener;

/**
 * What the photo stories page does on its title bar: a picked tag filters the photos by that keyword.
 */
public interface MtTitleListener extends MtCityListener {
    void onKeywordChanged(String keyword);

    void scrollToTop();

    @Override
    default void onTagSelected(String tagName) {
        onKeywordChanged(tagName);
    }
}
