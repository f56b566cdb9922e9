/*
 * Submits changes to an existing cheap-flight subscription through "/flight/editSubscribe" and
 * returns the error code set from the reply. The fields match the add request with the
 * subscription id placed first, so every other index moves up by one.
 */
package com.vallalia.travelplan.dest.control.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.StringUtil;

import org.codehaus.jackson.node.ObjectNode;

/**
 * 提交编辑的
 */
public class DtFlightCheapEditSubmitDelegateDC extends CmBaseDelegateDC<String, Integer> {

	public DtFlightCheapEditSubmitDelegateDC(Context context) {
		super(context);
	}

	/**
	 * 0，需修改的便宜航班的ID 1，出发城市拼音 2，目的城市拼音 3，可飞的开始日期 4，可飞的结束日期 5，单程往返
	 * 6，类型 7，最低出价 8，打算旅游的天数，可为空
	 */
	@Override
	public String getParam(String... str) {
		String param = null;
		 
		// All nine positions are read, index 8 unconditionally, so callers pass an empty string
		// for an optional travelDays rather than a shorter array.
		if (!ArrayUtility.isNullOrEmpty(str)) {
			ObjectNode nod = JsonUtil.createObjectNode();
			nod.put("id", str[0]);
			nod.put("depCity", str[1]);
			nod.put("arrCity", str[2]);
			nod.put("startTime", str[3]);
			nod.put("endTime", str[4]);
			// Indexes 5, 6 and 7 must hold integers such as "1"; anything else makes
			// Integer.valueOf throw NumberFormatException.
			nod.put("tripType", Integer.valueOf(str[5]));
			nod.put("subscribeType", Integer.valueOf(str[6]));
			nod.put("budget", Integer.valueOf(str[7]));
			if (!StringUtil.isEmpty(str[8])) {
				nod.put("travelDays", Integer.valueOf(str[8]));
			}

			param = JsonUtil.toJsonString(nod);
		}

		return param;
	}

	@Override
	protected String getCommonValueType() {
		return "/flight/editSubscribe";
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
