package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.IBaseResultData;

public class CityOrderListResult$OrderContent implements IBaseResultData {
    public String content;
    /**
     * One content line of an order, with cities and extra text.
     */
    public int timeDay;
    public String arrivalCity;
    public String beginCity;
    public String extContent;

}
