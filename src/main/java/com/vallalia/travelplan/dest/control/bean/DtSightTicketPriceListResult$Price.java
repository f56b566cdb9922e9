package com.vallalia.travelplan.dest.control.bean;

import com.vallalia.travelplan.network.IBaseResultData;

import java.util.List;

/**
 * Prices are held as int, so fractional amounts cannot be represented.
 */
public class DtSightTicketPriceListResult$Price implements IBaseResultData {

        private static final long serialVersionUID = 1L;

        public int qunarPrice;
        public int marketPrice;
        public int cashBack;
        // 供应商名称
        public String supplierName;
        // 供应商得分
        public double supplierScore;
        public String productName;
        public String encryptProductId;
        public String url;
        public boolean useHybrid;
        public String payWay;
        public boolean guarantee;
        public boolean canRefund;
        /**
         * Compared with PAYWAY_TYPE_PREPAY (1) and PAYWAY_TYPE_ARRIVEPAY (3) from
         * DtSightTicketPriceListResult.
         */
        public int payWayType;
        public String bookBeginDate;
        public List<DtSightTicketPriceListResult$PriceMarketCoupon> ticketMarketTypeList;
        /**
         * Starts false; nothing in this class sets it.
         */
        public boolean isLine = false;
    }
