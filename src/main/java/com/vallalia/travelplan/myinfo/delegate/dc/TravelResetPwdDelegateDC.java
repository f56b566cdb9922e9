/*
 * Submits a password reset to /user/resetPassword using a contact, a verification code and a new
 * password. get reduces the reply to a message string by reading errorMsg through
 * JsonUtil.getStringOrDefault, with the localised modify-failed text as the default.
 */
package com.vallalia.travelplan.myinfo.delegate.dc;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.delegate.dc.AbstractTPDelegateDC;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;
import com.vallalia.travelplan.travelplan.util.JsonUtil;

public class TravelResetPwdDelegateDC extends AbstractTPDelegateDC{

	public TravelResetPwdDelegateDC(Context context) {
		super(context);
	}

	@Override
	protected String getCommonValueType() {
		return "/user/resetPassword";
	}

	@Override
	public String getParam(Object[] args) {
		return getParam((String[])args);
	}
	
	public String getParam(String... params) {
		String result = null;
		try {
			JSONObject jsonObject = new JSONObject();
			// Order matters: contact, then vcode, then password; a count that isLengthMismatch
			// rejects returns null.
			if (!CollectionUtil.isLengthMismatch(params, 3)) {
				jsonObject.put("contact", params[0]);
				jsonObject.put("vcode", params[1]);
				jsonObject.put("password", params[2]);
				result = jsonObject.toString();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public String get() {
		JSONObject jsonObject = getJsonObject();
		Context context = getContext();
		// Null comes back when the reply or the context is absent, and the default string is
		// resolved even when errorMsg is present.
		return  jsonObject != null && context != null ? JsonUtil.getStringOrDefault(jsonObject, "errorMsg",
				getContext().getResources().getString(R.string.mi_modify_password_fail)) : null;
	}

}
