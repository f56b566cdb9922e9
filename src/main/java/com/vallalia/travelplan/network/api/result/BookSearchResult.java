package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.network.BaseResult;

import java.util.List;

public class BookSearchResult extends BaseResult {
    /**
     * Plans in this result; totalCount is held separately from the list size.
     */
    public List<PlanItemBean> list;
    public int totalCount;
    public String listFilter;

}
