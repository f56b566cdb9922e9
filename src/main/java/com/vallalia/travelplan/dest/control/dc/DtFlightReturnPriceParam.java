package com.vallalia.travelplan.dest.control.dc;

import java.util.HashMap;
import java.util.Map;

/**
 * Form of a round-trip flight search sent through DtFlightReturnPriceDC (flight/roundwaySearch):
 * its fields by name.
 */
public class DtFlightReturnPriceParam {
    public final Map<String, Object> param = new HashMap<String, Object>();
}
