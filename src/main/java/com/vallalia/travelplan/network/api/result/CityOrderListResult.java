package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.BaseResult;

import java.util.List;

public class CityOrderListResult extends BaseResult {
    public int totalCount;
    /**
     * Orders list; totalCount is stored apart from it.
     */
    public List<CityOrderListResult$Order> orders;
}
