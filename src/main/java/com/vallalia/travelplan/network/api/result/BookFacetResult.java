package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.BaseResult;

import java.util.List;

public class BookFacetResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    /**
     * Facet entries; each can be checked with its isValid() method.
     */
    public List<BookFacetResult$PlanFacetValue> facetList;

}
