/*
 * Wrapper for a one-way price list: the isOneway flag plus the DtFlightTicketPriceListResult rows.
 */
package com.vallalia.travelplan.dest.control.bean;

import java.io.Serializable;
import java.util.List;

public class DtFlightTicketPriceResult implements Serializable {

    private static final long                            serialVersionUID = -658809059767954274L;

    public boolean                                          isOneway;
    
    public List<DtFlightTicketPriceListResult>               listResults;

}
