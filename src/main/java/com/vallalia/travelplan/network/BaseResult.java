package com.vallalia.travelplan.network;

/**
 * Common response envelope. errorCode holds a BaseResult$ErrorCode value, errorMsg its text, and
 * data the raw payload string.
 */
public abstract class BaseResult implements IBaseResultData {
    private static final long serialVersionUID = 1L;

    public int errorCode;

    public String errorMsg;

    public String data;

    public int innerErrorCode;

}
