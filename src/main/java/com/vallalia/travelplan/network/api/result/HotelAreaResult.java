package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.BaseResult;

import java.util.List;

public class HotelAreaResult extends BaseResult {

    /**
     * Area entries, plus a tip title and a tip description.
     */
    public List<HotelAreaResult$HotelAreaItem> list;

    public String tip;

    public String tipDesc;

}
