/*
 * Carries one ticket statistic entry: a location, a percent kept as text, a count and a hybrid
 * flag.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.network.IBaseResultData;

public class PoiTicketStatistic implements IBaseResultData {

    private static final long serialVersionUID = -8199534538824672078L;

    public String location;
    public String percent;
    public int count;
    public boolean useHybrid;
}
