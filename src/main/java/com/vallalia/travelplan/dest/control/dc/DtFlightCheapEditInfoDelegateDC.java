/*
 * Loads an existing cheap-flight subscription for editing from "/flight/editUISubscribe". The id
 * is sent as a string, and the reply is either an error, whose code is stored, or the subscription
 * itself, bound to DtFlightCheapListResult.
 */
package com.vallalia.travelplan.dest.control.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.dest.control.bean.DtFlightCheapListResult;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * 编辑便宜航班的详情
 */
public class DtFlightCheapEditInfoDelegateDC extends CmBaseDelegateDC<String, DtFlightCheapListResult> {

	public DtFlightCheapEditInfoDelegateDC(Context context) {
		super(context);
	}

	/**
	 * 0，编辑便宜航班的ID,如：1064
	 */
	@Override
	public String getParam(String... str) {
		String param = null;

		if (!ArrayUtility.isEmpty(str)) {
			ObjectNode nod = JsonUtil.createObjectNode();
			nod.put("id", str[0]);

			param = JsonUtil.toJsonString(nod);
		}

		return param;
	}

	@Override
	protected String getCommonValueType() {
		return "/flight/editUISubscribe";
	}

	@Override
	public DtFlightCheapListResult get() {
		DtFlightCheapListResult listResult = null;
		// Resetting errorCode first keeps a code from an earlier call from showing through after a
		// successful reply.
		errorCode = 0;

		// 获取服务返回的jObj
		JsonNode jObj = getJsonObject();

		if (jObj != null) {
			// An errorCode field means failure: its code is kept, or 0 if it is not numeric, and
			// null is returned; otherwise the whole object is bound.
			if (jObj.has("errorCode")) {
				errorCode = jObj.get("errorCode").asInt(0);
			} else {
				listResult = JsonUtil.fromJson(jObj, DtFlightCheapListResult.class);
			}
		}

		return listResult;
	}

}
