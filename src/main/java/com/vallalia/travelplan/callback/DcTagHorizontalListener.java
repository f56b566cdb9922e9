package com.vallalia.travelplan.callback;

/**
 * The tag filter bar of the discover feed: a tag picked, the "more" button, the more panel closed.
 */
public interface DcTagHorizontalListener {
    void onTagFilterClick(String tag, int position);

    void onTagFilterMoreClick();

    void onTagFilterDismiss();
}
