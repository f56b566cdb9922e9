package com.vallalia.travelplan.network.api.result;

import com.vallalia.travelplan.network.BaseResult.BaseData;

/**
 * type is a plain int; DestHotelGrant.Type lists values 0 to 2.
 */
public class DestHotelGrant extends BaseData {
    public int type;
    public String url;

    /**
     * Login states: 0 none, 1 already logged in, 2 without login.
     */
    public interface Type {
        int NONE = 0;
        int LOGIN_ALREADY = 1;
        int WITHOUT_LOGIN = 2;
    }
}
