/*
 * Requests a verification code for a contact through /user/retrievePassword and keeps the parsed
 * reply so a second value can be read later. get stores the reply in result and returns errorMsg,
 * with the localised code-failed string as the default. getInnerErrorCode only sees a reply after
 * get has run.
 */
package com.vallalia.travelplan.myinfo.delegate.dc;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.delegate.dc.AbstractTPDelegateDC;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;
import com.vallalia.travelplan.travelplan.util.JsonUtil;

public class TravelSendCodeDelegateDC extends AbstractTPDelegateDC{
	/**
	 * Shared between get and getInnerErrorCode; it is null before get runs or when no reply was
	 * parsed.
	 */
	private JSONObject result;
	public TravelSendCodeDelegateDC(Context context) {
		super(context);
	}

	@Override
	protected String getCommonValueType() {
		return "/user/retrievePassword";
	}

	@Override
	public String getParam(Object[] args) {
		return getParam((String[])args);
	}

	public String getParam(String... params) {
		String result = null;
		try {
			JSONObject jsonObject = new JSONObject();
			if (!CollectionUtil.isLengthMismatch(params, 1)) {
				jsonObject.put("contact", params[0]);
				result = jsonObject.toString();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public String get() {
		result = getJsonObject();
		Context context = getContext();
		return  result != null && context != null ? JsonUtil.getStringOrDefault(result, "errorMsg",
				getContext().getResources().getString(R.string.mi_get_varification_code_fail)) : null;
	}
	
	public int getInnerErrorCode() {
		// Gives -1 before get runs and when no reply was parsed, and passes -1 as the default when
		// innerErrorCode is absent.
		return result != null ? JsonUtil.getIntOrDefault(result, "innerErrorCode", -1) : -1;
	}

}
