/*
 * Gives every server reply the same outer shape: numeric status fields, a message and a payload
 * string. It also holds a nested base class for payload objects and the status constants that
 * errorCode is compared against. BaseResult and BaseData both take Serializable and Jackson's
 * ignore-unknown rule from IBaseResultData.
 */
package com.vallalia.travelplan.network;

/**
 * Common response envelope. errorCode holds a BaseResult.ErrorCode value, errorMsg its text, and
 * data the raw payload string.
 */
public abstract class BaseResult implements IBaseResultData {
    private static final long serialVersionUID = 1L;

    public int errorCode;

    public String errorMsg;

    public String data;

    public int innerErrorCode;

    public static abstract class BaseData implements IBaseResultData
    {
        private static final long serialVersionUID = 1L;
    }

    /**
     * Only API_EC_SUCCESS is zero. The three session codes, 102 to 104, sit together, apart from
     * the login and input codes.
     */
    public interface ErrorCode
    {
        public static final int API_EC_SUCCESS = 0;
        public static final int API_EC_PROHIBIT_WORD = 4;
        public static final int API_EC_AD_WORD = 6;
        public static final int API_EC_SHARE_CONTENT_DUPLICATE = 30001;

        public static final int API_EC_SESSION_INVALID_SESSION_KEY = 102;
        public static final int API_EC_SESSION_LACKOF_SESSION_KEY = 103;
        public static final int API_EC_SESSION_EXPIRED = 104;

        public static final int API_EC_USER_LOGIN_FAIL = 10000;
        public static final int API_EC_MOBILE_FORMAT_INVALID = 12005;
        public static final int API_EC_VCODE_INVALID = 11004;
    }
}
