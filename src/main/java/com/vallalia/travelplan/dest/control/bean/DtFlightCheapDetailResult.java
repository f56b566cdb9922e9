/*
 * Detail of one cheap-flight subscription: route, dates, budget, status and colour settings,
 * followed by the matching flights. listResults and nearByListResult share the full
 * DtFlightCheapDetailListResult row type, while domesticNearByListResult uses the smaller
 * DtFlightCheapDetailNearByResult. The int fields (budget, tripType, travelDays, subStatus,
 * subscribeType, colorValue) default to 0 when absent.
 */
package com.vallalia.travelplan.dest.control.bean;

import java.io.Serializable;
import java.util.List;

public class DtFlightCheapDetailResult implements Serializable {

    /**
     * A fixed serialVersionUID stops the JVM from deriving one from the class shape, so compatible
     * field changes do not break reading stored instances.
     */
    private static final long                            serialVersionUID = 7424859941435490608L;

    public String                                          id;
    public String                                          depCity;
    public String                                          arrCity;
    public String                                          endTime;
    public int                                             budget;
    public String                                          fstatus;
    public String                                          queryTime;
    public int                                             tripType;
    public int                                             travelDays;
    public String                                          discount;
    public String                                          startTime;
    public int                                             subStatus;
    public String                                          budgetDesc;
    public String                                          endDate;
    public int                                             subscribeType;
    /**
     * The colour arrives in two forms: colorValue as an int and colorType as a string; nothing in
     * this class ties one to the other.
     */
    public int                                             colorValue;
    public String                                          colorType;
    public String                                          beginDate;
    public String                                          extraInfo;
    public List<DtFlightCheapDetailListResult>               listResults;
    public List<DtFlightCheapDetailListResult>               nearByListResult;
    public List<DtFlightCheapDetailNearByResult>             domesticNearByListResult;
    public String                                          touchUrl; 
    public String                                          recomDesc;
    
}
