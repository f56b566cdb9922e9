package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.BaseResult;

import java.util.List;

public class BookFilterResult$BookFilterFacet extends BaseResult {
    private static final long serialVersionUID = 1L;

    public String name;
    /**
     * paramName holds the parameter name; list holds its values.
     */
    public String paramName;
    public List<BookFilterResult$BookFilterValue> list;
}
