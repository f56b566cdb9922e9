package com.vallalia.travelplan.travelplan.model;

import java.io.Serializable;

public class TrEnIssueExtra implements Serializable {
    
    private static final long serialVersionUID = -7243927251609064140L;
    /**
     * Request codes must stay distinct so each result goes back to the right request.
     */
    public static final int IMAGE_PICKER_MAX = 100;
    public static final int REQUEST_ADD_SPOT = 2;
    public static final int REQUEST_ADD_IMAGE = 3;
    
    /**
     * Keys must match exactly between the side that puts a value and the side that reads it.
     */
    public static final String EXTRA_SELECTED_BOOK_ELEMENT_TYPE = "book_element_type";
    public static final String EXTRA_SELECTED_BOOK_ELEMENT_ID = "book_element_id";
    public static final String EXTRA_SELECTED_BOOK_ELEMENT_TIP_TYPE = "book_element_tip_type";
    public static final String EXTRA_SELECTED_BOOK_ELEMENT_DAY_ORDER = "book_element_day_order";
    
    private int bkDbId;
    private int bkElementDbId;
    private int category;
    /**
     * The constructor always overwrites this default with whatever mode is passed.
     */
    private TrEnIssueExtra$IssueMode issueMode = TrEnIssueExtra$IssueMode.INVALID;
    private String cityName;
    private int cityId;
    private int dayOrder;
    /**
     * transportType and tipType stay 0 until their setters are called.
     */
    private int transportType = 0;
    private int tipType = 0;
    private String topbarTitle;

    private boolean isToPoiNearWhenTrip = false;
    
    /**
     * bkDbId, bkElementDbId, issueMode and category have no setters, so they are fixed here.
     * topbarTitle starts as an empty string, not null.
     */
    public TrEnIssueExtra(int bkDbId, int bkElementDbId, TrEnIssueExtra$IssueMode issueMode, int category){
        this.bkDbId = bkDbId;
        this.bkElementDbId = bkElementDbId;
        this.issueMode = issueMode;
        this.category = category;
        this.topbarTitle = "";
    }
    
    public String getTopbarTitle() {
        return topbarTitle;
    }
    
    public void setTopbarTitle(String topbarTitle) {
        this.topbarTitle = topbarTitle;
    }

    public TrEnIssueExtra$IssueMode getIssueMode() {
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
}
