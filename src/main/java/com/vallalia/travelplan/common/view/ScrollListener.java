package com.vallalia.travelplan.common.view;

/**
 * Told by a CmWebSiteView which way its page scrolled.
 */
public interface ScrollListener {

    void onScrollDown();

    void onScrollUp();
}
