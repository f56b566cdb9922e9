/*
 * One round-trip price: a single price, tips and url cover both go and back, and each leg is a
 * DtFlightTicketGoBackResult.
 */
package com.vallalia.travelplan.dest.control.bean;

import java.io.Serializable;

public class DtFlightTicketReturnPriceListResult implements Serializable {

    private static final long         serialVersionUID = 5213858599774056013L;

    public int                        type;

    public int                        price;

    public String                     tips;

    public String                     url;

    public DtFlightTicketGoBackResult go;

    public DtFlightTicketGoBackResult back;

}
