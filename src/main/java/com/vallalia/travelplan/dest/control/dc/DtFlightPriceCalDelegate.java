/*
 * Loads a calendar of flight prices for a route from "/flight/priceCal" and returns it keyed by
 * day. get sets the error code from the reply, then converts each element of "list" into a
 * DtFlightCalendar and indexes it by its day field.
 */
package com.vallalia.travelplan.dest.control.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.dest.control.bean.DtFlightCalendar;

import java.util.HashMap;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class DtFlightPriceCalDelegate extends
		CmBaseDelegateDC<String, HashMap<String, DtFlightCalendar>> {
	public static final String API_FLIGHT_PRICE_CAL = "/flight/priceCal";
	/**
	 * The one-argument constructor passes this as the default days value.
	 */
	public static final int ONE_YEAR = 365;

	public DtFlightPriceCalDelegate(Context context) {
		this(context, ONE_YEAR);
	}

	public DtFlightPriceCalDelegate(Context context, int days) {
		super(context);
	}

	/**
	 * 0 string cityName //出发城市拼音
	 * 1 string dest //目的城市拼音
	 * 2 string from //用户位置城市拼音
	 */
	@Override
	public String getParam(String... str) {
	    String param = null;
		// All three positions are read whenever the array is non-empty, so callers pass the
		// departure, the destination and the user location together.
		if (!ArrayUtility.isEmpty(str)) {
			ObjectNode nod = JsonUtil.createObjectNode();
            nod.put("cityName", str[0]);
			nod.put("dest", str[1]);
			nod.put("from", str[2]);
            param = JsonUtil.toJsonString(nod);
		}

		return param;
	}

	@Override
	protected String getCommonValueType() {
		return API_FLIGHT_PRICE_CAL;
	}

	@Override
	public HashMap<String, DtFlightCalendar> get() {
		// The map is returned even when the reply is missing or is an error, so callers receive an
		// empty map, never null.
		HashMap<String, DtFlightCalendar> dtFlightPriceList = new HashMap<String, DtFlightCalendar>();
		// 获取服务返回的jObj
		ObjectNode jObj = getJsonObject();
		// 设置错误码
		setErrorCode(jObj);
		if (jObj != null) {
			if (jObj.has("list")) {
				JsonNode jsonNode = jObj.remove("list");
				
				if (jsonNode != null) {
					DtFlightCalendar dtFlightCal = null;
					for (int i = 0, size = jsonNode.size(); i < size; i++) {
						dtFlightCal = JsonUtil.fromJson(jsonNode.get(i), DtFlightCalendar.class);
						// Null results from fromJson are skipped; a later entry with the same day
						// replaces an earlier one, so two entries for one day leave only the
						// second.
						if(dtFlightCal != null) {
							dtFlightPriceList.put(dtFlightCal.day, dtFlightCal);
						}
					}
				}
			}
		}
		return dtFlightPriceList;
	}

}
