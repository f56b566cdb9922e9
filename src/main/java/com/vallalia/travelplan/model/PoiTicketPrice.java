/*
 * Holds one ticket product's prices, purchase terms and links. Through next, prev and parent, rows
 * can be chained together, and a non-empty groupName marks a row as a group header.
 */
package com.vallalia.travelplan.model;

import android.text.TextUtils;
import android.util.Pair;

import com.vallalia.travelplan.network.IBaseResultData;

import java.util.List;

public class PoiTicketPrice implements IBaseResultData {

    private static final long serialVersionUID = -2342289252697498036L;

    public String groupName;
    public boolean isLine;
    public String ticketTypeName;
    public String payWay;
    public String encryptProductId;
    public String productName;
    public String supplierName;
    public int marketPrice;
    public int qunarPrice;
    public double rawMarketPrice;
    public double rawQunarPrice;
    public String bookBeginDate;
    public boolean guarantee;
    public boolean canRefund;
    public int cashBack;
    public String url;
    public boolean useHybrid;
    public Pair<Integer, Integer> section;
    public PoiTicketPrice next;
    public PoiTicketPrice prev;
    public PoiTicketPrice parent;

    public int payWayType;
    public List<Market> ticketMarketTypeList; // 促销信息列表

    public boolean hasNext() {
        return next != null;
    }

    public boolean hasParent() {
        return parent != null;
    }

    /**
     * TextUtils.isEmpty is true for null or zero-length text, so a row whose groupName is null or
     * empty is not a header.
     */
    public boolean isHeader() {
        return !TextUtils.isEmpty(groupName);
    }

    public static class Market implements IBaseResultData {

        private static final long serialVersionUID = -1566044106453130615L;

        public int type; // 促销类型值
        public int value; //满减或促销信息的值
    }
}
