package com.vallalia.travelplan.dest.control.dc;

import java.util.HashMap;
import java.util.Map;

/**
 * Form of a one-way flight search sent through DtFlightPriceDC (flight/search): its fields by
 * name.
 */
public class DtFlightPriceParam {
    public final Map<String, Object> params = new HashMap<String, Object>();
}
