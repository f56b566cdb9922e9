package com.vallalia.travelplan.model;

import com.vallalia.travelplan.network.BaseResult;

/**
 * The answer of hotel/info (HotelModule.postHotelInfo): the envelope; the caller reads no field of
 * its own.
 */
public class DtHotelInfo extends BaseResult {
    private static final long serialVersionUID = 1L;
}
