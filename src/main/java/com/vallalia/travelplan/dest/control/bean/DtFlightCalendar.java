package com.vallalia.travelplan.dest.control.bean;

import java.io.Serializable;

/**
 * One day in a flight fare calendar: the day and name are strings, the price is an int, and two
 * flags mark lowest and holiday.
 */
public class DtFlightCalendar implements Serializable {

    private static final long serialVersionUID = 2371127223201581759L;
    public String             day;
    public String             name;
    public boolean            lowest;
    public boolean            holiday;
    public int                price;
}
