package com.vallalia.travelplan.dest.control.bean;

import com.vallalia.travelplan.network.IBaseResultData;

public class DtSightTicketPriceListResult implements IBaseResultData {

    private static final long serialVersionUID = 1L;

    public static final String TAG = "DtHotelTicketPriceListResult";

    /**
     * Codes matched against payWayType in Price and TicketDetail. Only 1 and 3 are defined here.
     */
    public static final int PAYWAY_TYPE_PREPAY = 1;

    public static final int PAYWAY_TYPE_ARRIVEPAY = 3;

}
