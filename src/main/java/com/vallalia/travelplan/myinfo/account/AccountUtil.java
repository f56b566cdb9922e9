package com.vallalia.travelplan.myinfo.account;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/**
 * Account helpers used by the older plan delegates; the request parameters are the outer
 * "jsonrequest" object of myinfo.util.AccountUtil.
 */
public final class AccountUtil {

    private AccountUtil() {
    }

    /** The "jsonrequest" object: the answer format, and the session key when withSession. */
    public static JSONObject getRequestParams(Context context, boolean withSession, String format) {
        return com.vallalia.travelplan.myinfo.util.AccountUtil.buildRequestJson(context, withSession, format);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return com.vallalia.travelplan.myinfo.util.AccountUtil.isAppInstalled(context, packageName);
    }
}
