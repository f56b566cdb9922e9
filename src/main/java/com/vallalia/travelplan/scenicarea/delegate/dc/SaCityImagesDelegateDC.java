/*
 * Fetches a shuffled set of images for a city. getParam sends params[0] as "id", and get maps each
 * entry of the response's "list" array to a SaCityImageBean. A missing response or an errorCode
 * gives null. A successful response always gives a list, which is empty when "list" is absent.
 */
package com.vallalia.travelplan.scenicarea.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.scenicarea.model.bean.SaCityImageBean;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class SaCityImagesDelegateDC extends CmBaseDelegateDC<Integer, ArrayList<SaCityImageBean>> {

	public SaCityImagesDelegateDC(Context context) {
		super(context);
	}

	@Override
	public String getParam(Integer... params) {
		ObjectNode jsonObject = JsonUtil.newObjectNode();
		// Callers must pass at least one Integer, because params[0] is read without a length
		// check.
		jsonObject.put("id", params[0]);
		return jsonObject.toString();
	}

	@Override
	protected String getCommonValueType() {
		return "/city/shuffleImages";
	}

	@Override
	public ArrayList<SaCityImageBean> get() {
		errorCode = 0; // 初始化为无错误
		ArrayList<SaCityImageBean> ret = null;

		ObjectNode jObj = getJsonObject();

		if (jObj == null) {

		} else {
			if (jObj.has("errorCode")) {// 解析后台错误码
				errorCode = jObj.get("errorCode").asInt(0);
			} else {
                JsonNode node = jObj.remove("list");
                // The list is created before the null check, so a response without "list" still
                // returns an empty list rather than null.
                ret = new ArrayList<SaCityImageBean>();
				if (node != null) {
					for (int i = 0, len = node.size(); i < len; i++) {
						try {
							SaCityImageBean item = JsonUtil.getObjectMapper().treeToValue(node.get(i), SaCityImageBean.class);
							ret.add(item);
						} catch (IOException ex) {
							// An entry that fails to map is logged and left out of the result.
							ex.printStackTrace();
						}
					}
				}
			}
		}
		return ret;
	}

}
