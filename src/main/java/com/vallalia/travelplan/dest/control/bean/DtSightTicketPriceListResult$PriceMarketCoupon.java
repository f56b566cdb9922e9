package com.vallalia.travelplan.dest.control.bean;

import com.vallalia.travelplan.network.IBaseResultData;

/**
 * With no serialVersionUID declared, the JVM computes one from the class structure.
 */
public class DtSightTicketPriceListResult$PriceMarketCoupon implements IBaseResultData {
        public int type;
        public int value;
    }
