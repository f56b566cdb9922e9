/*
 * Serializable parameters built around a book db id, an element db id, a category and an
 * IssueMode. All four are fixed at construction and have no setters. City, day order, transport
 * type, tip type, top bar title and a near-poi flag are set afterwards and default to null, 0 or
 * false, except the title, which starts empty. Public constants give a picker limit of 100, two
 * request codes and four string keys. IssueMode pairs each mode with a numeric code, with INVALID
 * at -1.
 */
package com.vallalia.travelplan.travelplan.model;

import java.io.Serializable;

public class TrEnIssueExtra implements Serializable {
    
    private static final long serialVersionUID = -7243927251609064140L;
    public static final int IMAGE_PICKER_MAX = 100;
    public static final int REQUEST_ADD_SPOT = 2;
    public static final int REQUEST_ADD_IMAGE = 3;
    
    public static final String EXTRA_SELECTED_BOOK_ELEMENT_TYPE = "book_element_type";
    public static final String EXTRA_SELECTED_BOOK_ELEMENT_ID = "book_element_id";
    public static final String EXTRA_SELECTED_BOOK_ELEMENT_TIP_TYPE = "book_element_tip_type";
    public static final String EXTRA_SELECTED_BOOK_ELEMENT_DAY_ORDER = "book_element_day_order";
    
    private int bkDbId;
    private int bkElementDbId;
    private int category;
    /**
     * The INVALID default is always overwritten by the constructor, even with null if null is
     * passed.
     */
    private IssueMode issueMode = IssueMode.INVALID;
    private String cityName;
    private int cityId;
    private int dayOrder;
    /**
     * Explicitly 0, the same as the int default; tipType below works the same way.
     */
    private int transportType = 0;
    private int tipType = 0;
    private String topbarTitle;

    private boolean isToPoiNearWhenTrip = false;
    
    public TrEnIssueExtra(int bkDbId, int bkElementDbId, IssueMode issueMode, int category){
        this.bkDbId = bkDbId;
        this.bkElementDbId = bkElementDbId;
        this.issueMode = issueMode;
        this.category = category;
        // Starts as an empty string rather than null, so getTopbarTitle returns non-null unless
        // setTopbarTitle is given null.
        this.topbarTitle = "";
    }
    
    public String getTopbarTitle() {
        return topbarTitle;
    }
    
    public void setTopbarTitle(String topbarTitle) {
        this.topbarTitle = topbarTitle;
    }

    public IssueMode getIssueMode() {
        return issueMode;
    }
    
    public int getBkDbId() {
        return bkDbId;
    }
    
    public int getBkElementDbId() {
        return bkElementDbId;
    }
    
    public int getCategory() {
        return category;
    }
    
    public int getDayOrder() {
        return dayOrder;
    }
    
    public void setDayOrder(int i) {
        this.dayOrder= i;
    }
    
    public String getCityName() {
        return cityName;
    }
    
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
    
    public int getTransportType() {
        return transportType;
    }
    
    public void setTransportType(int transportType) {
        this.transportType = transportType;
    }
    
    public int getTipType() {
        return tipType;
    }
    
    public void setTipType(int tipType) {
        this.tipType = tipType;
    }
    
    public int getCityId() {
        return cityId;
    }
    
    public void setCityId(int cityId) {
        this.cityId = cityId;
    }
    
    public boolean isToPoiNearWhenTrip() {
        return isToPoiNearWhenTrip;
    }

    public void setToPoiNearWhenTrip(boolean isToPoiNearWhenTrip) {
        this.isToPoiNearWhenTrip = isToPoiNearWhenTrip;
    }

    // 发布信息方式类型
    public enum IssueMode implements Serializable {
        /*
         * 添加tip
         */
        ADD_TIP(21),
        /*
         * 记流水账
         */
        ADD_JOURNEY(22),
        /*
         * 填写交通信息
         */
        ADD_TRANSPORT(23),

        /*
         * 添加备注
         */
        ADD_REMART(24),

        INVALID(-1);
    
        /**
         * Each constant replaces this with its own code in the constructor; INVALID also passes
         * -1.
         */
        private int mode = -1;

        private IssueMode(int mode) {
            this.mode = mode;
        }
    
        /**
         * Final, so no constant body can override it.
         */
        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("");
            // Every constant's code has a case, so each prints its own name; for example,
            // ADD_TRANSPORT holds 23 and prints "ADD_TRANSPORT".
            switch (this.mode) {
                case 21:
                    sb.append("ADD_TIP");
                    break;
                case 22:
                    sb.append("ADD_JOURNEY");
                    break;
                case 23:
                    sb.append("ADD_TRANSPORT");
                    break;
                case 24:
                    sb.append("ADD_REMART");
                    break;
                case -1:
                    sb.append("INVALID");
                    break;
            }
            return  sb.toString();
         }
    }
}
