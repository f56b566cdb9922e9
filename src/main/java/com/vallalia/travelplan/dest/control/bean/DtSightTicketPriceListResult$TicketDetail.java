package com.vallalia.travelplan.dest.control.bean;

import com.vallalia.travelplan.network.IBaseResultData;

public class DtSightTicketPriceListResult$TicketDetail implements IBaseResultData {

        private static final long serialVersionUID = 1L;

        public String url;
        /**
         * qunarPrice, marketPrice and cashBack are ints, so no fractional amounts.
         */
        public int qunarPrice;
        // 供应商价格
        public int marketPrice;
        public int cashBack;

        public String useDesc;
        public String refundDesc;
        public String feeDesc;
        public String expiredDesc;
        public String admissionDesc;

        public String payWay;
        /**
         * Uses the same codes as Price: PAYWAY_TYPE_PREPAY is 1 and PAYWAY_TYPE_ARRIVEPAY is 3.
         */
        public int payWayType;
        public boolean guarantee;
        public boolean canRefund;
        public String bookBeginDate;
    }
