/*
 * Searches the cities of a country. getParam sends the numeric country id, an optional source, and
 * fixed paging of 12 results from offset 0. get maps the response onto SaCountryDetailBean, then
 * fills its list with SACityBean entries parsed from the detached "list" array. A missing response
 * or an errorCode gives null.
 */
package com.vallalia.travelplan.scenicarea.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.scenicarea.model.bean.SACityBean;
import com.vallalia.travelplan.scenicarea.model.bean.SaCountryDetailBean;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class SaCountryDetailDelegateDC extends CmBaseDelegateDC<String, SaCountryDetailBean> {
	
	public SaCountryDetailDelegateDC(Context context) {
		super(context);
	}

	@Override
	public String getParam(String... params) {
		ObjectNode jsonObject = JsonUtil.newObjectNode();
		if (!ArrayUtility.isEmpty(params)) {
			// params[0] must be a decimal integer string; "5" is sent as the number 5. A
			// non-numeric value makes Integer.valueOf throw NumberFormatException, and this method
			// does not catch it.
			jsonObject.put("id", Integer.valueOf(params[0]));
			if (params.length >= 2 && !StringUtil.isEmpty(params[1])) {
				jsonObject.put("from", params[1]);
			}
			
			jsonObject.put("offset", 0);
			jsonObject.put("limit", 12);
		}
		return JsonUtil.toJson(jsonObject);
	}

	@Override
	protected String getCommonValueType() {
        return "/city/search";
	}

	@Override
	public SaCountryDetailBean get() {
		errorCode = 0; // 初始化为无错误
		SaCountryDetailBean bean = null;

		ObjectNode jObj = getJsonObject();

		if (jObj == null) {

		} else {
			if (jObj.has("errorCode")) {// 解析后台错误码
				errorCode = jObj.get("errorCode").asInt(0);
			} else {
                // The cast assumes "list" is an array whenever it is present. Removing it first
                // keeps it out of the bean mapping below.
                ArrayNode node = (ArrayNode) jObj.remove("list");

                try {
					bean = JsonUtil.getObjectMapper()
                            .treeToValue(jObj, SaCountryDetailBean.class);

                    // Without "list", the bean's list stays as the mapping left it. With it, a
                    // fresh list replaces it.
                    if (node != null) {
                        bean.setList(new ArrayList<SACityBean>());
                        SACityBean cityBean;

                        // A failure on any entry jumps to the catch. The bean is still returned,
                        // holding only the cities added before that entry.
                        for (int i = 0; i < node.size(); i++) {
                            cityBean = JsonUtil.getObjectMapper()
                                    .treeToValue(node.get(i), SACityBean.class);

                            bean.getList().add(cityBean);
                        }
                    }
				} catch (IOException e) {
					e.printStackTrace();
                }
            }
		}
		return bean;
	}
}
