/*
 * Flat serializable record for one cheap-flight option. Every scalar value, including price,
 * priceWithTax and discount, is kept as a string, so nothing here parses or checks numbers.
 */
package com.vallalia.travelplan.dest.control.bean;

import java.io.Serializable;
import java.util.List;

public class DtFlightCheapDetailListResult implements Serializable {

    private static final long                              serialVersionUID = -8906213650447025779L;
    /**
     * Outbound leg as ports and times; arrivalDate with the
     * arrivalDepPort/arrivalDepTime/arrivalArrPort/arrivalArrTime group below gives a second leg
     * its own date and endpoints.
     */
    public String                                          arrTime;
    public String                                          arrPort;
    public String                                          flightNo;
    public String                                          depPort;
    public String                                          depTime;
    public String                                          icon;
    public String                                          airwayName;
    public String                                          touchUrl;
    public String                                          discount;
    public String                                          ffrom;
    public String                                          fto;
    public String                                          dDate;
    public String                                          price;
    public String                                          priceWithTax;
    public String                                          arrivalDate;
    public String                                          arrivalDepPort;
    public String                                          arrivalDepTime;
    public String                                          arrivalArrPort;
    public String                                          arrivalArrTime;
    public String                                          flightType;
    public String                                          flightKey;
    /**
     * Both lists hold the small airline records of DtFlightCheapDetailReturnResult (airway name,
     * carrier, icon), one list for the dep side and one for the arr side.
     */
    public List<DtFlightCheapDetailReturnResult>             depFlightList;
    public List<DtFlightCheapDetailReturnResult>             arrFlightList;

}
