/*
 * Wraps a list of DtFlightCalendar entries behind a getter.
 */
package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.dest.control.bean.DtFlightCalendar;
import com.vallalia.travelplan.network.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class DtFlightCalendarResult extends BaseResult implements Serializable {
    private static final long serialVersionUID = -112274354811958718L;
    public ArrayList<DtFlightCalendar> list;

    /**
     * Returns the field itself, which is null if it was never set. Changes made by the caller show
     * up here.
     */
    public ArrayList<DtFlightCalendar> getList() {
        return list;
    }
}
