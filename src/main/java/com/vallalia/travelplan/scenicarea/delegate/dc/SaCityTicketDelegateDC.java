/*
 * Looks up bargain flights for a city. getParam sends three String arguments and the optional
 * public from field. get maps the whole response onto SaCityTicketBean, leaving the result null on
 * a missing response or an errorCode.
 */
package com.vallalia.travelplan.scenicarea.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.scenicarea.model.bean.SaCityTicketBean;

import java.io.IOException;

import org.codehaus.jackson.node.ObjectNode;

public class SaCityTicketDelegateDC extends CmBaseDelegateDC<String, SaCityTicketBean> {

    public SaCityTicketDelegateDC(Context context) {
        super(context);
    }

    /**
     * Set this before the request body is built. A null or empty value is not sent.
     */
    public String from;


    @Override
    public String getParam(String... params) {
        ObjectNode jsonObject = JsonUtil.newObjectNode();
        // Expects at least three values: params[0] is the city name, params[1] the destination and
        // params[2] the abroad flag, all sent as strings. An empty or null array sends {}.
        if (!ArrayUtility.isEmpty(params)) {
            jsonObject.put("cityName", params[0]);
            jsonObject.put("dest", params[1]);
            jsonObject.put("abroad", params[2]);

            if (android.text.TextUtils.isEmpty(from) == false) {
                jsonObject.put("from", from);
            }
        }
        return JsonUtil.toJson(jsonObject);
    }

    @Override
    protected String getCommonValueType() {
        return "/flight/bargain";
    }

    @Override
    public SaCityTicketBean get() {
        errorCode = 0; // 初始化为无错误
        SaCityTicketBean bean = null;

        ObjectNode jObj = getJsonObject();

        if (jObj == null) {

        } else {
            if (jObj.has("errorCode")) {// 解析后台错误码
                errorCode = jObj.get("errorCode").asInt(0);
            } else {
                try {
                    // A mapping failure is swallowed and leaves the result null, the same outcome
                    // as an errorCode response.
                    bean = JsonUtil.getObjectMapper().treeToValue(jObj, SaCityTicketBean.class);
                } catch (IOException e) {
                }
            }
        }
        return bean;
    }


}
