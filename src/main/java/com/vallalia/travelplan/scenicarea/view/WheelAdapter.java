package com.vallalia.travelplan.scenicarea.view;

/**
 * What WheelView reads from its items: their count, each item's text and the widest text.
 */
public interface WheelAdapter {

    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
}
