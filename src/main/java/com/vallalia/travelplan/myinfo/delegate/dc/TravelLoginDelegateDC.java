/*
 * Sends a username and password as JSON to /user/login. get hands back the reply as an unparsed
 * string, so any session or error fields have to be read from it by the caller.
 */
package com.vallalia.travelplan.myinfo.delegate.dc;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.travelplan.delegate.dc.AbstractTPDelegateDC;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;

public class TravelLoginDelegateDC extends AbstractTPDelegateDC {

	public TravelLoginDelegateDC(Context context) {
		super(context);
	}

	@Override
	protected String getCommonValueType() {
		return "/user/login";
	}

	@Override
	public String getParam(Object[] args) {
		return getParam((String[])args);
	}
	
	/**
	 * Takes the username and then the password; when isLengthMismatch(params, 2) is true no body
	 * is built and null is returned.
	 */
	public String getParam(String... params) {
		String result = null;
		try {
			JSONObject jsonObject = new JSONObject();
			if (!CollectionUtil.isLengthMismatch(params, 2)) {
				jsonObject.put("username", params[0]);
				jsonObject.put("password", params[1]);
				result = jsonObject.toString();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public String get() {
		return getJsonString();
	}

}
