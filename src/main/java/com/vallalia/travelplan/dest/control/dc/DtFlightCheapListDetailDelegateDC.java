/*
 * Retrieves the detail of one cheap-flight subscription from "/flight/detailSubscribe". get binds
 * the reply object to DtFlightCheapDetailResult, then converts the "flightList" and
 * "nearByFlightList" arrays into DtFlightCheapDetailListResult lists and attaches them to that
 * result. An error reply sets errorCode and returns null.
 */
package com.vallalia.travelplan.dest.control.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.dest.control.bean.DtFlightCheapDetailListResult;
import com.vallalia.travelplan.dest.control.bean.DtFlightCheapDetailResult;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * 便宜机票详情
 */
public class DtFlightCheapListDetailDelegateDC extends CmBaseDelegateDC<String, DtFlightCheapDetailResult> {
	private static final String FLIGHT_LIST = "flightList";
	private static final String NEARBY_FLIGHT_LIST = "nearByFlightList";
	private static final String DOMESTIC_NEARBY_FLIGHT_LIST = "domesticNearByFlightList";
	/**
	 * Holds the most recent reply, kept between calls and overwritten by each get.
	 */
	private ObjectNode jObj;
		
	public DtFlightCheapListDetailDelegateDC(Context context) {
		super(context);
	}

	/**
	 * id 航班ID
	 * userLoction 出发地拼音
	 */
	@Override
	public String getParam(String... str) {
		String param = null;

		// Index 1 is read whenever any argument is passed, so callers supply two values and leave
		// the second empty to omit the location.
		if(!ArrayUtility.isEmpty(str)) {
			ObjectNode nod = JsonUtil.createObjectNode();
			
			// id
			nod.put("id", str[0]);
			
			// userLoction，用户位置
			if(!StringUtil.isEmpty(str[1])) {
				nod.put("from", str[1]);
			}
			
			param = JsonUtil.toJsonString(nod);
		}
		
		return param;
	}

	@Override
	protected String getCommonValueType() {
		return "/flight/detailSubscribe";
	}

	@Override
	public DtFlightCheapDetailResult get() {
		DtFlightCheapDetailResult detailResult = null;
		List<DtFlightCheapDetailListResult> listResults = null;
		errorCode = 0;
		ArrayNode cityArryNod = null;

		// 获取服务返回的jObj
		jObj = getJsonObject();
		
		if (jObj == null) {
			detailResult = null;
		} else if (jObj.has("errorCode")) {
			errorCode = jObj.get("errorCode").asInt(0);
			detailResult = null;
		} else {
			//便宜机票详情
			detailResult = JsonUtil.fromJson(jObj, DtFlightCheapDetailResult.class);
			
			// Fields are read with get, not removed, so the arrays stay in the stored reply.
			if (jObj.has(FLIGHT_LIST)) {
				// The cast assumes that the field holds a JSON array.
				cityArryNod = (ArrayNode) jObj.get(FLIGHT_LIST);
				// An empty or absent array skips the assignment, so listResults is not set at this
				// point.
				if (cityArryNod != null && cityArryNod.size() > 0) {
					listResults = new ArrayList<DtFlightCheapDetailListResult>();
					for (int i = 0; i < cityArryNod.size(); i++) {
						listResults.add(JsonUtil.fromJson(cityArryNod.get(i), DtFlightCheapDetailListResult.class));
					}
					// If the bound result is null, the converted flights are dropped and null is
					// still returned.
					if (detailResult != null) {
						detailResult.listResults = listResults;
					}
				}
			}
			
			if(jObj.has(NEARBY_FLIGHT_LIST)) {
				cityArryNod = (ArrayNode) jObj.get(NEARBY_FLIGHT_LIST);
				if (cityArryNod != null && cityArryNod.size() > 0) {
					// A new list is made so that the nearby flights do not share the list already
					// attached as listResults.
					listResults = new ArrayList<DtFlightCheapDetailListResult>();
					for (int i = 0; i < cityArryNod.size(); i++) {
						listResults.add(JsonUtil.fromJson(cityArryNod.get(i), DtFlightCheapDetailListResult.class));
					}
					if (detailResult != null) {
						detailResult.nearByListResult = listResults;
					}
				}
			}
		} 

		
		return detailResult;
	}

}
