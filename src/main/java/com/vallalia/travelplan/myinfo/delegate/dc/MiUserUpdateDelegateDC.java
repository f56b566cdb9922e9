/*
 * Builds the JSON body for a /user/update request. It copies the username, mobile and email from
 * the stored account, and then adds the first parameter either as a temporary nickname or as a
 * gender, depending on editType.
 */
package com.vallalia.travelplan.myinfo.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.myinfo.model.UserAccount;
import com.vallalia.travelplan.myinfo.model.UserInfo;

import org.codehaus.jackson.node.ObjectNode;

public class MiUserUpdateDelegateDC extends CmBaseDelegateDC<String, String>
{	
	/**
	 * 0 sends params[0] as tempnickname; any other value sends it as gender.
	 */
	int editType = 0;
	
	public MiUserUpdateDelegateDC(Context context, int editType) 
	{
		super(context);
		this.editType = editType;
	}

	@Override
	public String getParam(String... params) 
	{
		String postData = null;
		if (!ArrayUtility.isEmpty(params))
		{
			ObjectNode objectNode = JsonUtil.createObjectNode();
			UserInfo userInfo = UserAccount.getInstance().getUserInfo(getContext());
			// When there is no stored user info, the body holds only the edited field, with no
			// session key or account fields.
			if (userInfo != null)
			{
				objectNode.put("session_key", UserAccount.getInstance().getSessionKey(getContext()));
				objectNode.put("username", userInfo.userName);
				objectNode.put("mobile", userInfo.mobile);
				objectNode.put("email", userInfo.email);
			}
			
			if(editType ==0){
				objectNode.put("tempnickname", params[0]);
			}else{
				objectNode.put("gender", params[0]);
			}
			
			postData = JsonUtil.toJson(objectNode);
		}
		return postData;
	}

	@Override
	protected String getCommonValueType() 
	{
		return "/user/update";
	}

	@Override
	public String get() 
	{
		setErrorCode(getJsonObject());
		// A message starting with API is replaced by the err_server_error text with the error
		// code; any other message is returned as it is.
		return errorMsg.startsWith("API") ? getContext().getString(R.string.err_server_error, errorCode) : errorMsg;
	}

}
