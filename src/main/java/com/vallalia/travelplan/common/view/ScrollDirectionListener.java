package com.vallalia.travelplan.common.view;

/**
 * Told which way a web page is being scrolled, to slide a bar in or out.
 */
public interface ScrollDirectionListener {

    void onScrollUp();

    void onScrollDown();
}
