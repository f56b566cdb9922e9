/*
 * Posts user content about an element to /proposal/send, together with a sharing platform fixed at
 * construction, and parses the reply into ids or error fields. getParam builds the body from four
 * positional strings plus the platform. On success get returns a SparseArray of ids; otherwise it
 * returns null, and errorCode and errorMsg then hold whatever error the server reported.
 */
package com.vallalia.travelplan.myinfo.delegate.dc;

import android.content.Context;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.travelplan.delegate.dc.AbstractTPDelegateDC;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;

public class TravelSendProposalDelegateDC extends AbstractTPDelegateDC {

    /**
     * The platform constants are the distinct powers of two 1, 2, 4 and 8; only PLATFORM_WEIX
     * changes how get reads the reply.
     */
    public static final int PLATFORM_SINA = 1;

    public static final int PLATFORM_QZONE = 2;
    public static final int PLATFORM_QQWB = 4;

    public static final int PLATFORM_WEIX = 8;

    /**
     * Sent with every request and checked in get, so each instance serves a single platform.
     */
    private int platform;

    /**
     * Defaults to 0 and changes only when a reply without ugcId carries errorCode.
     */
    private int errorCode;
    private String errorMsg;

    public TravelSendProposalDelegateDC(Context context, int platform) {
        super(context);
        this.platform = platform;
    }

    @Override
    protected String getCommonValueType() {
        return "/proposal/send";
    }

    @Override
    public String getParam(Object[] args) {
        return getParam((String[])args);
    }

    /**
     * Arguments in order are elementId, elementType, session_key and content; a count that
     * isLengthMismatch rejects gives null.
     */
    public String getParam(String... params) {
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject();
            if (!CollectionUtil.isLengthMismatch(params, 4)) {
                jsonObject.put("elementId", params[0]);
                jsonObject.put("elementType", params[1]);
                jsonObject.put("session_key", params[2]);
                jsonObject.put("content", params[3]);

                jsonObject.put("platform", platform);
                result = jsonObject.toString();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getPlatForm() {
        return platform;
    }

    @Override
    public SparseArray get() {
        JSONObject jsonObject = getJsonObject();
        try {
            if (jsonObject != null && !jsonObject.isEmpty()) {
                if (jsonObject.containsKey("ugcId")) {
                    SparseArray ugcIDs = new SparseArray();
                    ugcIDs.put(0, jsonObject.getString("ugcId"));

                    if (platform == PLATFORM_WEIX) {
                        ugcIDs.put(1, jsonObject.getString("data"));
                    }
                    return ugcIDs;
                } else if (jsonObject.containsKey("errorCode")) {
                    errorCode = jsonObject.getIntValue("errorCode");
                    errorMsg = jsonObject.getString("errorMsg");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (jsonObject != null) {
                // Runs on every path, including the early return, because finally executes after
                // the returned array has been built.
                jsonObject.clear();
            }
        }
        return null;
    }
}
