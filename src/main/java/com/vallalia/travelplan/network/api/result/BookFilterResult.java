package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.BaseResult;

import java.util.List;

public class BookFilterResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    /**
     * Filter groups, each with a parameter name and its values.
     */
    public List<BookFilterResult$BookFilterFacet> list;
}
