/*
 * Asks "/flight/refPriceSubscribe" for a reference price while a cheap-flight subscription is
 * being filled in. getParam encodes the route, dates and trip type. get returns the reply's "desc"
 * text, or null when the reply is an error, setting errorCode from it.
 */
package com.vallalia.travelplan.dest.control.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.StringUtil;

import org.codehaus.jackson.node.ObjectNode;

/**
 * 填完便宜航班的信息，import refer price
 */
public class DtFlightCheapRefPriceDelegateDC extends CmBaseDelegateDC<String, String> {

	// 参考价格
	private static final String REFERENCE_PRICE = "referencePrice";
	/**
	 * get returns the text of this field as the price string.
	 */
	private static final String DESC = "desc";

	public DtFlightCheapRefPriceDelegateDC(Context context) {
		super(context);
	}

	/**
	 * 0，出发城市拼音 1，目的城市拼音 2，可飞的开始日期 3，可飞的结束日期 4，单程往返 5，目的地的子类型 6，可选，游玩天数
	 * 7，可选，出发城市
	 */
	@Override
	public String getParam(String... str) {
		String param = null;

		// Indexes 6 and 7 are read unconditionally, so callers pass eight values with empty
		// strings for the optional ones.
		if (!ArrayUtility.isEmpty(str)) {
			ObjectNode nod = JsonUtil.createObjectNode();
			nod.put("depCity", str[0]);
			nod.put("arrCity", str[1]);
			nod.put("startTime", str[2]);
			nod.put("endTime", str[3]);
			// Indexes 4 and 5 must parse as integers, or Integer.valueOf throws.
			nod.put("tripType", Integer.valueOf(str[4]));
			nod.put("subscribeType", Integer.valueOf(str[5]));
			if (!StringUtil.isEmpty(str[6])) {
				nod.put("travelDays", Integer.valueOf(str[6]));
			}
			if (!StringUtil.isEmpty(str[7])) {
				nod.put("from", str[7]);
			}

			param = JsonUtil.toJsonString(nod);
		}

		return param;
	}

	@Override
	protected String getCommonValueType() {
		return "/flight/refPriceSubscribe";
	}

	@Override
	public String get() {
		String refPrice = null;
		// Reset so that an earlier failure's code does not remain after a good reply.
		errorCode = 0;

		// 获取服务返回的jObj
		ObjectNode jObj = getJsonObject();

		if (jObj != null) {
			if (jObj.has("errorCode")) {
				errorCode = jObj.get("errorCode").asInt(0);
			} else {
				// 参考价格
				if (jObj.has(DESC)) {
					// asText also turns a numeric value into its digits; 1200, for example,
					// becomes "1200".
					refPrice = jObj.get(DESC).asText();
				}
			}
		}

		return refPrice;
	}

}
