/*
 * Asks /user/bindList for the current user's bound accounts and parses them into UserBindInfo
 * objects. getParam ignores its arguments and sends only the session key that UserManager returns
 * for the stored context. After the call, get returns either the list or null and leaves any error
 * details in the fields.
 */
package com.vallalia.travelplan.myinfo.delegate.dc;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.myinfo.model.UserBindInfo;
import com.vallalia.travelplan.myinfo.model.UserManager;
import com.vallalia.travelplan.travelplan.delegate.dc.AbstractTPDelegateDC;

import java.util.List;

public class TravelBindListDelegateDC extends AbstractTPDelegateDC{
    /**
     * Kept separately so that getParam can look up the session key.
     */
    private Context context;
	private int errorCode = -1;
    private String errorMsg;
	
	public TravelBindListDelegateDC(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected String getCommonValueType() {
		return "/user/bindList";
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

	public String getParam(String... params) {
		String result = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("session_key", UserManager.getSessionKey(context));
			result = jsonObject.toString();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public List get() {
		List list = null;
		JSONObject jsonObject = getJsonObject();
		try {
			if (jsonObject != null && !jsonObject.isEmpty()) {
				if (jsonObject.containsKey("list")) {
					// The removed list is serialised back to a JSON string and parsed again to get
					// typed UserBindInfo elements.
					list =  JSON.parseArray(JSON.toJSONString(jsonObject.remove("list")), UserBindInfo.class);
				} else if (jsonObject.containsKey("errorCode")) {
	                errorCode = jsonObject.getIntValue("errorCode");
	                errorMsg = jsonObject.getString("errorMsg");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			errorMsg = e.toString();
		} finally {
			if (jsonObject != null) {
				// The parsed reply object is emptied on every path once it has been read.
				jsonObject.clear();
			}
		}
		return list;
	}

}
