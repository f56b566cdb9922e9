/*
 * Sends profile and password changes to /user/update and returns the reply as an unparsed string
 * for the caller to read.
 */
package com.vallalia.travelplan.myinfo.delegate.dc;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.travelplan.delegate.dc.AbstractTPDelegateDC;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;

public class TravelUserUpdateDelegateDC extends AbstractTPDelegateDC{

	public TravelUserUpdateDelegateDC(Context context) {
		super(context);
	}

	@Override
	protected String getCommonValueType() {
		return "/user/update";
	}

	@Override
	public String getParam(Object[] args) {
		return getParam((String[])args);
	}
	
	/**
	 * Needs six entries: username, mobile, email, old password, new password and session key. The
	 * first three are put only when non-null and non-empty, while the last three are always put as
	 * given. For example, an empty email is left out but an empty newpassword is still put as an
	 * empty string.
	 */
	public String getParam(String... params) {
		String result = null;
		try {
			JSONObject jsonObject = new JSONObject();
			if (!CollectionUtil.isLengthMismatch(params, 6)) {
				if (params[0] != null && params[0].length() > 0) {
					jsonObject.put("username", params[0]);
				}
				if (params[1] != null && params[1].length() > 0) {
					jsonObject.put("mobile", params[1]);
				}
				if (params[2] != null && params[2].length() > 0) {
					jsonObject.put("email", params[2]);
				}

				jsonObject.put("oldpassword", params[3]);
				jsonObject.put("newpassword", params[4]);
				jsonObject.put("session_key", params[5]);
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
