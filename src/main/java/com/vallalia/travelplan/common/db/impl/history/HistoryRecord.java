package com.vallalia.travelplan.common.db.impl.history;

import java.io.Serializable;

/**
 * A hotel the user looked at (the hotel list's local history): its id, name, city, place, price
 * and the whole poi as JSON. disabled and selected are the list's check state.
 */
public class HistoryRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;
    public String title;
    public int cityId;
    public String cityName;
    public double lat;
    public double lng;
    public int priceNumber;
    public String jsonData;
    public boolean disabled;
    public boolean selected;
}
