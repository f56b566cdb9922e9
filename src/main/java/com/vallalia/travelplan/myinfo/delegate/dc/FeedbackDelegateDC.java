/*
 * Builds the JSON request body for the /feedback/add endpoint and keeps the error fields from its
 * reply. getParam turns positional strings into JSON, and get runs after the response arrives,
 * storing errorCode and errorMsg for the getters and returning null.
 */
package com.vallalia.travelplan.myinfo.delegate.dc;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.travelplan.delegate.dc.AbstractTPDelegateDC;
import com.vallalia.travelplan.travelplan.util.StringUtil;

public class FeedbackDelegateDC extends AbstractTPDelegateDC{
	/**
	 * Stays -1 until get parses a reply; after that it holds the reply's errorCode, which
	 * fastjson's getIntValue gives as 0 when the key is absent.
	 */
	private int errorCode = -1;
    private String errorMsg;
	
	public FeedbackDelegateDC(Context context) {
		super(context);
	}

	@Override
	protected String getCommonValueType() {
		return "/feedback/add";
	}

	@Override
	public String getParam(Object[] args) {
		return getParam((String[])args);
	}

    @Override
    public int getErrorCode() {
        return errorCode;
    }
	
    public String getErrorMsg() {
        return errorMsg;
    }
    
	/**
	 * Needs at least three entries: content is always put, while contact and session_key are put
	 * only when StringUtil.isEmpty reports them non-empty.
	 */
	public String getParam(String... params) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("content", params[0]);
		if (!StringUtil.isEmpty(params[1])) {
			jsonObject.put("contact", params[1]);
		}
		if (!StringUtil.isEmpty(params[2])) {
			jsonObject.put("session_key", params[2]);	
		}
		return jsonObject.toString();
	}

	@Override
	public String get() {
		JSONObject jsonObject = getJsonObject();
		errorCode = jsonObject.getIntValue("errorCode");
		errorMsg = jsonObject.getString("errorMsg");
		return null;
	}
}
