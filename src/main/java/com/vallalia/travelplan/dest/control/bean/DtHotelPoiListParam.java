/*
 * Query parameters for a hotel POI list. The constructor turns check-in and check-out epoch
 * milliseconds into yyyy-MM-dd strings. Filters (distance, area, rank, brand, type and so on) are
 * public fields that callers set directly. clone gives an independent copy that can be edited.
 * isAreaSelected reads locationName, tradeArea and district to tell whether an area filter is in
 * use.
 */
package com.vallalia.travelplan.dest.control.bean;

import android.text.TextUtils;

import com.vallalia.travelplan.common.util.DateFormatUtility;

import java.io.Serializable;
import java.util.Date;

public class DtHotelPoiListParam implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    static final String TAG = DtHotelPoiListParam.class.getSimpleName();

    /**
     * These numeric fields start at -111 rather than Java's default 0, so the unset value differs
     * from a real zero; nothing in this class reads that value.
     */
    public int                cityId         = -111;
    public int                offset         = -111;
    public int                limit          = -111;
    public int                cityType       = -111;

    public double             lng;
    public double             lat;
    public String             from;

    /**
     * distance starts as an empty string, while the other String filters start as null.
     */
    public String             distance       = "";
    public String             tradeArea;
    public int                rankLow        = -111;
    public int                rankHigh       = -111;
    public String             district;
    public String             feature;
    public String             sort;
    public String             level;
    public String             brand;
    public String             hotelType;
    public String             facility;
    public String             activity;
    public String             roomType;

    /**
     * extra starts at 1 and inLocate at 0; both are passed on as they are.
     */
    public int                extra          = 1;
    public String             name;
    public String             query;
    public String             locationName;
    public int                inLocate       = 0;
    public String             startTime;
    public String             endTime;

    /**
     * Each timestamp is wrapped in a Date and formatted with the pattern yyyy-MM-dd, so a check-in
     * on the same calendar day gives the same startTime whatever the time of day; cityId is the
     * only other field set here.
     */
    public DtHotelPoiListParam(int cityId, long checkInTime, long checkOutTime) {
        this.cityId = cityId;
        startTime = DateFormatUtility.format(new Date(checkInTime), "yyyy-MM-dd");
        endTime = DateFormatUtility.format(new Date(checkOutTime), "yyyy-MM-dd");
    }

    /**
     * The accessor pair is named ApiFrom, but it reads and writes the field from.
     */
    public String getApiFrom() {
        return from;
    }

    public void setApiFrom(String from) {
        this.from = from;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isValid() {
        return true;
    }

    /**
     * Shallow copy through Object.clone. Primitive filters are copied, and the String fields share
     * references, which is harmless because strings cannot be changed. Because the class
     * implements Cloneable, super.clone does not throw here, so the null return does not occur for
     * this class.
     */
    @Override
    public DtHotelPoiListParam clone() {
        DtHotelPoiListParam param = null;
        try {
            param = (DtHotelPoiListParam) super.clone();
        } catch (CloneNotSupportedException ignored) {
        }
        return param;
    }

    /**
     * Evaluates locationName || (!excludeArea && (tradeArea || district)), where each test means
     * non-empty by TextUtils.isEmpty, which treats null and "" alike. Example: locationName empty
     * and tradeArea "X" gives false when excludeArea is true and true when it is false. A
     * non-empty locationName gives true either way. A null poiListParam throws
     * NullPointerException.
     */
    public static boolean isAreaSelected(DtHotelPoiListParam poiListParam, boolean excludeArea) {
        return !TextUtils.isEmpty(poiListParam.locationName) || !excludeArea && (!TextUtils.isEmpty(poiListParam.tradeArea) || !TextUtils.isEmpty(poiListParam.district));
    }

}
