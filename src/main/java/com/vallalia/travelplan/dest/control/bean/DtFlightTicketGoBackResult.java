package com.vallalia.travelplan.dest.control.bean;

import java.io.Serializable;

/**
 * One leg of a round trip, public fields only: airports and terminals at each end, begin and end
 * times, and flags for shared, stop and trans.
 */
public class DtFlightTicketGoBackResult implements Serializable {

    private static final long serialVersionUID = 5003589223958592263L;

    public String             depAirport;

    public String             depTerminal;

    public String             arrAirport;

    public String             arrTerminal;

    public String             beginTime;

    public String             endTime;

    public String             flightTimes;

    public boolean            share;

    public boolean            stop;

    public String             stopPlace;

    public String             flightInfo;

    /**
     * Kept as an int count, unlike the time fields, which stay strings.
     */
    public int                crossDay;

    public boolean            trans;

}
