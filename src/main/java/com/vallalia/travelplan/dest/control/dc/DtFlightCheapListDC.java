/*
 * Fetches the user's list of cheap-flight subscriptions from "/flight/listSubscribe". getParam
 * sends an optional departure city. get has three outcomes: null when there is no reply, null with
 * errorCode set for an error reply, and otherwise a list built from "resList" that may be empty.
 */
package com.vallalia.travelplan.dest.control.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.dest.control.bean.DtFlightCheapListResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * 便宜航班备选列表页
 */
public class DtFlightCheapListDC extends CmBaseDelegateDC<String, List<DtFlightCheapListResult>> {
	private static final String RESLIST = "resList";
	/**
	 * Holds the last reply read by get and is replaced on each call.
	 */
	private ObjectNode jObj = null;

	public DtFlightCheapListDC(Context context) {
		super(context);
	}

	/**
	 * 0，出发城市拼音
	 */
	@Override
	public String getParam(String... str) {
		// The body is always built, so without a usable city the request carries an object with no
		// fields.
		ObjectNode nod = JsonUtil.createObjectNode();
		
		if (!ArrayUtility.isNullOrEmpty(str)) {
			if (!StringUtil.isEmpty(str[0])) {
				nod.put("from", str[0]);
			}
		}

		return JsonUtil.toJsonString(nod);
	}

	@Override
	protected String getCommonValueType() {
		return "/flight/listSubscribe";
	}

	@Override
	public List<DtFlightCheapListResult> get() {
		List<DtFlightCheapListResult> listResults = null;
		errorCode = 0;

		// 获取服务返回的jObj
		jObj = getJsonObject();
		
		if (jObj == null) {
			listResults = null;
		} else if (jObj.has("errorCode")) {
			errorCode = jObj.get("errorCode").asInt(0);
			listResults = null;
		} else {
			// remove detaches the array from the stored reply; when "resList" is absent the result
			// is an empty list, not null.
			JsonNode arryNode = jObj.remove(RESLIST);
			listResults = new ArrayList<DtFlightCheapListResult>();
			if (arryNode != null) {
				for(int i = 0, size = arryNode.size(); i < size; i++) {
					// An element that fails to convert discards the whole list and makes get
					// return null, so callers never receive a partial list.
					try {
						listResults.add(JsonUtil.getMapper().treeToValue(arryNode.get(i), DtFlightCheapListResult.class));
					} catch (IOException e) {
						e.printStackTrace();
						listResults = null;
						break;
					}
				}
			}
		} 

		return listResults;
	}
}
