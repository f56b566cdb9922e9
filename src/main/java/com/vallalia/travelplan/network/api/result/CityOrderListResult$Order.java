package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.IBaseResultData;

import java.util.List;

public class CityOrderListResult$Order implements IBaseResultData {
    public int cityId;
    public String cityName;
    public String title;
    public String statusDesc;
    public String businessType;
    public List<CityOrderListResult$OrderContent> content;
    public String detailUrl;
    /**
     * Two separate coordinate pairs, glat/glng and blat/blng, each holding latitude then
     * longitude.
     */
    public double glat;
    public double glng;
    public double blat;
    public double blng;

    public boolean isBack;
    public String poiName;
    public int poiId;
    public int poiType;
    public int priceNumber;
    public String typeName;
}
