/*
 * Builds the JSON request body for the "/book/create" endpoint and turns the reply's "overview"
 * object into a BkOverview; getParam reads positional strings (title, start time, optional
 * origin), and get reads the parsed reply.
 */
package com.vallalia.travelplan.travelplan.delegate.dc;

import android.content.Context;
import android.text.TextUtils;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.myinfo.model.UserAccount;
import com.vallalia.travelplan.travelplan.model.BkOverview;

import org.codehaus.jackson.node.ObjectNode;

/**
 * 新建笔记
 */
public class NoteCreateDelegateDC extends CmBaseDelegateDC<String, BkOverview>{

	public NoteCreateDelegateDC(final Context ctx) {
		super(ctx);
	}

	@Override
	protected String getCommonValueType() {
		return "/book/create";
	}

	@Override
	public String getParam(final String... strings) {
		final ObjectNode jsonNode = JsonUtil.createObjectNode();
		// When arguments are given, at least three are expected, since indexes 0 to 2 are read.
		if(!ArrayUtility.isEmpty(strings)) {
			jsonNode.put("title", strings[0]);
			jsonNode.put("startTime", strings[1]);
			// An empty or null third argument leaves "from" out of the request.
			if(!TextUtils.isEmpty(strings[2])) {
				jsonNode.put("from", strings[2]);
			}
			jsonNode.put("type", 2);
			jsonNode.put("session_key", UserAccount.getInstance().getSessionKey(getContext()));
		}
		return JsonUtil.toJsonString(jsonNode);
	}

	@Override
	public BkOverview get() {
		final ObjectNode node = getJsonObject();
		// The error code is recorded before the null check, so it is set even when no reply node
		// exists.
		setErrorCode(node);
		// Yields null when the reply is missing or has no "overview" key.
		return node != null && node.has("overview") ?
				JsonUtil.parseObject((ObjectNode) node.get("overview"), BkOverview.class) : null;
	}
}
