package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.BaseResult.BaseData;

/**
 * type is a plain int; DestHotelGrant$Type lists values 0 to 2.
 */
public class DestHotelGrant extends BaseData {
    public int type;
    public String url;
}
