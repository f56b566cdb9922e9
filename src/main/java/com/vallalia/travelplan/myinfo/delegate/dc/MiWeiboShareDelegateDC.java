/*
 * share passes its positional arguments to execute; getParam turns such arguments into the JSON
 * body, getCommonValueType names the endpoint, and get turns the reply into a success flag.
 */
package com.vallalia.travelplan.myinfo.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.myinfo.model.UserAccount;

import org.codehaus.jackson.node.ObjectNode;

/**
 * Tells the server that something was shared: the channel's name, the shared text and, when
 * given, the book shared and the kind of share.
 */
public class MiWeiboShareDelegateDC extends CmBaseDelegateDC<Object, Boolean> {

	public MiWeiboShareDelegateDC(Context context) {
		super(context);
	}

	public void share(Object... params) {
		execute(params);
	}

	@Override
	public String getParam(Object... params) {
		// With no arguments the body stays null.
		String postData = null;
		if (!ArrayUtility.isEmpty(params)) {
			ObjectNode objectNode = JsonUtil.createObjectNode();
			// The session key is null when no one is logged in.
			objectNode.put("session_key", UserAccount.getInstance().getSessionKey(getContext()));
			// Arguments are positional: 0 channel, 1 content, 2 bookId, 3 type. For example,
			// share("weibo", "text") sends only channel and content; String.valueOf turns a null
			// argument into the text "null".
			objectNode.put("channel", String.valueOf(params[0]));
			if (params.length > 1) {
				objectNode.put("content", String.valueOf(params[1]));
			}
			if (params.length > 2) {
				objectNode.put("bookId", String.valueOf(params[2]));
			}
			if (params.length > 3) {
				objectNode.put("type", String.valueOf(params[3]));
			}
			postData = JsonUtil.toJson(objectNode);
		}
		return postData;
	}

	@Override
	protected String getCommonValueType() {
		return "/share/callback";
	}

	@Override
	public Boolean get() {
		// The error code is read from the reply first, so that isSuccess reflects this reply.
		setErrorCode(getJsonObject());
		return isSuccess();
	}
}
