/*
 * Builds the JSON body for the /user/updateSignature request from the session key and the first
 * parameter as content. get() reads the error code from the reply and turns any message starting
 * with API into the err_server_error text with that code.
 */
package com.vallalia.travelplan.myinfo.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.myinfo.model.UserAccount;

import org.codehaus.jackson.node.ObjectNode;

public class MiSignatureDelegateDC extends CmBaseDelegateDC<String, String>
{

	public MiSignatureDelegateDC(Context context) 
	{
		super(context);
	}

	@Override
	public String getParam(String... params) 
	{
		String postData = null;
		// With no parameters the body stays null; any parameters after the first are ignored.
		if (!ArrayUtility.isEmpty(params))
		{
			ObjectNode objectNode = JsonUtil.createObjectNode();
			objectNode.put("session_key", UserAccount.getInstance().getSessionKey(getContext()));
			objectNode.put("content", params[0]);
			postData = JsonUtil.toJson(objectNode);
		}
		return postData;
	}

	@Override
	protected String getCommonValueType() 
	{
		return "/user/updateSignature";
	}

	@Override
	public String get() 
	{
		setErrorCode(getJsonObject());
		return errorMsg.startsWith("API") ? getContext().getString(R.string.err_server_error, errorCode) : errorMsg;
	}

}
