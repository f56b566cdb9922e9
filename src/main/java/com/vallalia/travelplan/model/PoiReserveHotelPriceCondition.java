/*
 * A price condition option holding its display text and whether it is selected.
 */
package com.vallalia.travelplan.model;

import com.vallalia.travelplan.network.IBaseResultData;

public class PoiReserveHotelPriceCondition implements IBaseResultData {

    private static final long serialVersionUID = 59783374570575096L;

    public String display;
    public boolean isSelected;
}
