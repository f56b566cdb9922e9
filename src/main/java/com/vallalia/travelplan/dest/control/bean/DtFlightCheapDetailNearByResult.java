/*
 * Serializable record of short-named strings plus moneySaved and trainDesc, used as the element of
 * domesticNearByListResult in the cheap-flight detail.
 */
package com.vallalia.travelplan.dest.control.bean;

import java.io.Serializable;

public class DtFlightCheapDetailNearByResult implements Serializable {
    private static final long serialVersionUID = 3284832978315331854L;
    /**
     * Fields are package-private and have no accessors, so only code in this package can read or
     * set them.
     */
    String                    dc;
    String                    ac;
    String                    pr;
    String                    moneySaved;
    String                    dt;
    String                    ds;
    String                    trainDesc;
}
