/*
 * Public fields with getters that return them unchanged: a total count, a search id string, an
 * inter flag and a list of DtFlightTicketReturnPriceListResult.
 */
package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.dest.control.bean.DtFlightTicketReturnPriceListResult;
import com.vallalia.travelplan.network.BaseResult;

import java.io.Serializable;
import java.util.List;

public class DtFlightRoundwaySearchResult extends BaseResult implements Serializable {
    private static final long serialVersionUID = 8492887767353839610L;
    public int totalCount;
    public String searchId;
    public boolean inter;
    public List<DtFlightTicketReturnPriceListResult> list;
    public int getTotalCount() {
        return totalCount;
    }

    public String getSearchId() {
        return searchId;
    }

    public boolean isInter(){
        return inter;
    }

    /**
     * Returns the stored list itself, which is null if it was never set.
     */
    public List<DtFlightTicketReturnPriceListResult> getList() {
        return list;
    }
}
