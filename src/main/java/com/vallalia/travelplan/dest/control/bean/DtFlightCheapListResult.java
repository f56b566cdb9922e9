/*
 * Summary row of a cheap-flight subscription list, sharing route, trip type, dates, budget and
 * status fields with DtFlightCheapDetailResult.
 */
package com.vallalia.travelplan.dest.control.bean;

import java.io.Serializable;

public class DtFlightCheapListResult implements Serializable {

    private static final long serialVersionUID = 4586939759908212252L;

    public String             id;
    public String             depCity;
    public String             arrCity;
    public int                tripType;
    public String             startTime;
    public String             endTime;

    public int                budget;
    public int                travelDays;
    public String             extraInfo;
    public String             budgetDesc;
    public int                colorValue;
    public int                subStatus;
    public int                subscribeType;
    /**
     * Unlike budget, which is an int, the current lowest price is stored as text and is never
     * converted here.
     */
    public String              curLowestPrice;
}
