/*
 * Sends a new cheap-flight subscription to "/flight/addSubscribe" and reports only the resulting
 * error code. getParam maps positional strings to JSON fields, and get passes the reply to
 * setErrorCode and then returns errorCode.
 */
package com.vallalia.travelplan.dest.control.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.StringUtil;

import org.codehaus.jackson.node.ObjectNode;

/**
 * 填完便宜航班的信息，在添加一个便宜航班
 */
public class DtFlightCheapAddDelegateDC extends
		CmBaseDelegateDC<String, Integer> {

	public DtFlightCheapAddDelegateDC(Context context) {
		super(context);
	}

	/**
	 * 0. 出发城市拼音 1. 目的城市拼音 2. 可飞的开始日期 3. 可飞的结束日期 4. 单程or往返 5. 目的地的子类型 6. 最低出价
	 * 7. 打算旅游的天数，可选 
	 */
	@Override
	public String getParam(String... str) {
		String param = null;
		
		// Index 7 is read unconditionally, so callers pass all eight values and use an empty
		// string to leave travelDays out.
		if (!ArrayUtility.isNullOrEmpty(str)) {
			ObjectNode nod = JsonUtil.createObjectNode();
			nod.put("depCity", str[0]);
			nod.put("arrCity", str[1]);
			nod.put("startTime", str[2]);
			nod.put("endTime", str[3]);
			// tripType, subscribeType and budget are sent as numbers; a non-numeric string at
			// index 4, 5 or 6 makes Integer.valueOf throw.
			nod.put("tripType", Integer.valueOf(str[4]));
			nod.put("subscribeType", Integer.valueOf(str[5]));
			nod.put("budget", Integer.valueOf(str[6]));
			// travelDays is left out of the body when index 7 is empty.
			if(!StringUtil.isEmpty(str[7])) {
				nod.put("travelDays", Integer.valueOf(str[7]));
			}

			param = JsonUtil.toJsonString(nod);
		}
		
		return param;
	}

	@Override
	protected String getCommonValueType() {
		return "/flight/addSubscribe";
	}

	@Override
	public Integer get() {
		// 获取服务返回的jObj
		ObjectNode jObj = getJsonObject();
		
		// 设置错误码
		setErrorCode(jObj);
		
		return errorCode;
	}

}
