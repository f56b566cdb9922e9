/*
 * Builds the request for the /app/launch call and turns its JSON reply into an AppLaunchResult.
 * getParam makes the request body from its first argument plus the current user's session key. get
 * reads the JSON reply held by the base class, records its error code, then maps the reply to the
 * result type.
 */
package com.vallalia.travelplan.home.delegate.dc;

import android.content.Context;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.api.result.AppLaunchResult;

import org.codehaus.jackson.node.ObjectNode;

/**
 * 启动检查
 */
public class AppLaunchDelegateDC extends CmBaseDelegateDC<String, AppLaunchResult> {

    /**
     * Indexes into supportedSizes, where each constant names the entry at its position; for
     * example SUPPORT_SIZE_INDEX_720x1280 is 3 and picks "720x1280".
     */
    public static final int SUPPORT_SIZE_INDEX_320x480 = 0;
    public static final int SUPPORT_SIZE_INDEX_480x800 = 1;
    public static final int SUPPORT_SIZE_INDEX_540x960 = 2;
    public static final int SUPPORT_SIZE_INDEX_720x1280 = 3;
    public static final int SUPPORT_SIZE_INDEX_1080x1920 = 4;
    public final static String[] supportedSizes = new String[] {"320x480", "480x800", "540x960", "720x1280",
            "1080x1920"};

    public AppLaunchDelegateDC(Context context) {
        super(context);
    }

    @Override
    protected String getCommonValueType() {
        return "/app/launch";
    }

    @Override
    public AppLaunchResult get() {
        ObjectNode result = getJsonObject();
        setErrorCode(result);
        // The error code is recorded even when the reply is null; only a non-null reply is mapped,
        // otherwise null is returned.
        return result == null ? null : JsonUtil.fromJson(result, AppLaunchResult.class);
    }

    @Override
    public String getParam(String... params) {
        // With no arguments there is no value for ss, so no request body is built and null is
        // returned.
        if (ArrayUtils.isEmpty(params)) {
            return null;
        }

        ObjectNode param = JsonUtil.createObjectNode();
        param.put("ss", params[0]);
        param.put("session_key", UserInfoManager.getInstance().getSessionKey(getContext()));
        param.put("type", 1);
        return param.toString();
    }
}
