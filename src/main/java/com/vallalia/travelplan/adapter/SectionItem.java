package com.vallalia.travelplan.adapter;

/**
 * A header put before the row firstPosition of a wrapped list.
 */
public class SectionItem {

    public final int firstPosition;
    public final String title;

    public SectionItem(int firstPosition, String title) {
        this.firstPosition = firstPosition;
        this.title = title;
    }
}
