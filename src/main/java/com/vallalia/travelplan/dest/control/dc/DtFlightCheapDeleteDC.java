/*
 * Removes one or more cheap-flight subscriptions through "/flight/delSubscribe", sending the ids
 * as a single string and returning the error code taken from the reply.
 */
package com.vallalia.travelplan.dest.control.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;

import org.codehaus.jackson.node.ObjectNode;

/**
 * 删除便宜航班
 */
public class DtFlightCheapDeleteDC extends CmBaseDelegateDC<String, Integer> {
	
	public DtFlightCheapDeleteDC(Context context) {
		super(context);
	}

	/**
	 * 0，删除便宜航班的ID，多个之间用,隔开，如id1,id2
	 */
	@Override
	public String getParam(String... str) {
		String param = null;
		if (!ArrayUtility.isEmpty(str)) {
			ObjectNode nod = JsonUtil.createObjectNode();
			// Only the first argument is used; several ids travel as one comma-separated string
			// such as id1,id2 and are not split here.
			nod.put("ids", str[0]);

			param = JsonUtil.toJsonString(nod);
		}
		
		return param;
	}

	@Override
	protected String getCommonValueType() {
		return "/flight/delSubscribe";
	}

	@Override
	public Integer get() {
		// 获取服务返回的jObj
		ObjectNode jObj = getJsonObject();
		
		// 设置错误码
		setErrorCode(jObj);

		// This value comes from the setErrorCode call on the reply just above.
		return errorCode;
	}

}
