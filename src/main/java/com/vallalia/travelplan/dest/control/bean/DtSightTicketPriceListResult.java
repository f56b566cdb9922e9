/*
 * Groups the nested types of a sight ticket price response; the outer class itself holds only
 * constants. A Ticket bundles a single stickPrice with a list of further Price offers, and each
 * Price may carry PriceMarketCoupon entries. TicketDetail holds the descriptive texts and payment
 * terms of one product. All prices are whole ints, not decimals.
 */
package com.vallalia.travelplan.dest.control.bean;

import com.vallalia.travelplan.network.IBaseResultData;
import java.util.List;
import java.util.ArrayList;

public class DtSightTicketPriceListResult implements IBaseResultData {

    private static final long serialVersionUID = 1L;

    public static final String TAG = "DtHotelTicketPriceListResult";

    /**
     * The int payWayType fields in Price and TicketDetail hold a type code; payWay beside them is
     * a separate String.
     */
    public static final int PAYWAY_TYPE_PREPAY = 1;

    public static final int PAYWAY_TYPE_ARRIVEPAY = 3;

public static class Price implements IBaseResultData {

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
        public int payWayType;
        public String bookBeginDate;
        public List<DtSightTicketPriceListResult.PriceMarketCoupon> ticketMarketTypeList;
        /**
         * Defaults to false; nothing in this class sets it.
         */
        public boolean isLine = false;
    }

public static class PriceMarketCoupon implements IBaseResultData {
        public int type;
        public int value;
    }

public static class Ticket implements IBaseResultData {

        private static final long serialVersionUID = 1L;
        public String ticketTypeName;
        public String groupName;
        public int qunarPrice;
        /**
         * A single Price held apart from list.
         */
        public DtSightTicketPriceListResult.Price stickPrice;
        //上面的列表数据
        public ArrayList<DtSightTicketPriceListResult.Price> list;

    }

/**
 * Per-product detail: the same price trio as Price, plus the use, refund, fee, expiry and
 * admission texts.
 */
public static class TicketDetail implements IBaseResultData {

        private static final long serialVersionUID = 1L;

        public String url;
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
        public int payWayType;
        public boolean guarantee;
        public boolean canRefund;
        public String bookBeginDate;
    }
}
