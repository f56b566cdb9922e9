package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.BaseResult;

import java.util.List;

public class CityNotceListResult extends BaseResult {
    public int totalCount;
    public String moreUrl;
    /**
     * Notice entries, held alongside totalCount and moreUrl.
     */
    public List<CityNotceListResult$Notice> list;

}
