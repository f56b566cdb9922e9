/*
 * Public fields with getters that return them unchanged: an ArrayList of
 * DtFlightTicketPriceListResult, a total count, a search id string, an inter flag and a one-way
 * flag.
 */
package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.dest.control.bean.DtFlightTicketPriceListResult;
import com.vallalia.travelplan.network.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class DtFlightSearchResult extends BaseResult implements Serializable {
    private static final long serialVersionUID = -6700287745630130967L;

    public ArrayList<DtFlightTicketPriceListResult> list;
    public int totalCount;
    public String searchId;
    public boolean inter;
    /**
     * Java keeps fields and methods in separate namespaces, so the field isOneway and the method
     * isOneway() share a name, and the method returns the field.
     */
    public boolean isOneway;

    public int getTotalCount() {
        return totalCount;
    }

    public String getSearchId() {
        return searchId;
    }

    public boolean isInter(){
        return inter;
    }

    public boolean isOneway(){
        return isOneway;
    }

    public ArrayList<DtFlightTicketPriceListResult> getList() {
        return list;
    }
}
