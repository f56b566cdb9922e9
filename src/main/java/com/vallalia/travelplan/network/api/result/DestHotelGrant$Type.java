package com.vallalia.travelplan.network.api.result;

/**
 * Login states: 0 none, 1 already logged in, 2 without login.
 */
public interface DestHotelGrant$Type {
    int NONE = 0;
    int LOGIN_ALREADY = 1;
    int WITHOUT_LOGIN = 2;
}
