package com.vallalia.travelplan.travelplan.model;

/**
 * The header of one day of the photo picker: its date text, its list position, the day's header
 * id and whether the whole day is selected.
 */
public class DayHeaderElement {

    public final String title;
    public final int order;
    public final int headerId;
    public boolean selected;

    public DayHeaderElement(String title, int order, int headerId, boolean selected) {
        this.title = title;
        this.order = order;
        this.headerId = headerId;
        this.selected = selected;
    }
}
