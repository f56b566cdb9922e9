/*
 * Asks "/flight/orderUrl" where to book a chosen flight and wraps the answer in a
 * DtFlightOrderResult that carries a location and a useHybrid flag. getParam needs five positional
 * values, and get sets the error code from the reply before reading the two fields.
 */
package com.vallalia.travelplan.dest.control.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.dest.control.bean.DtFlightOrderResult;

import org.codehaus.jackson.node.ObjectNode;

public class DtFlightOrderDelegateDC extends CmBaseDelegateDC<String, DtFlightOrderResult> {
    private static final String RESULT_LOCATION = "location";
    private static final String RESULT_USEHYBRID = "useHybrid";
    private static final String PARAM_FLIGHT_CODE = "flightCode";
    /**
     * Holds the last reply read by get and is overwritten on each call.
     */
    private ObjectNode jObj = null;

    public DtFlightOrderDelegateDC(Context context) {
        super(context);
    }

    /**
     * 参数
     * 0. 出发城市拼音
     * 1. 目的城市拼音
     * 2. 出发日期
     * 3. 舱位
     * 4. 航班号
     */
    @Override
    public String getParam(String... str) {
        ObjectNode nod = JsonUtil.createObjectNode();
        // When isTooShort rejects the array, the body is sent without fields rather than as null.
        if (!ArrayUtility.isTooShort(str, 5)) {
            nod.put("cityName", str[0]);
            nod.put("dest", str[1]);
            nod.put("startTime", str[2]);
            // cabinType is sent as a number, so index 3 must parse as an integer.
            nod.put("cabinType", Integer.valueOf(str[3]));
            nod.put(PARAM_FLIGHT_CODE, str[4]);
        }

        return JsonUtil.toJsonString(nod);
    }

    @Override
    protected String getCommonValueType() {
        return "/flight/orderUrl";
    }

    @Override
    public DtFlightOrderResult get() {
        // Cleared before setErrorCode runs on the new reply.
        errorCode = 0;

        // 获取服务返回的jObj
        jObj = getJsonObject();
        // 设置错误码
        setErrorCode(jObj);

        DtFlightOrderResult orderResult = null;
        if (jObj == null) {
            orderResult = null;
        } else {
            // Any non-null reply yields a result object, even an error reply; fields missing from
            // the reply keep the bean's defaults.
            orderResult = new DtFlightOrderResult();
            if (jObj.has(RESULT_LOCATION)) {
                orderResult.setLocation(jObj.get(RESULT_LOCATION).asText());
            }
            if (jObj.has(RESULT_USEHYBRID)) {
                // asBoolean falls back to false when the value cannot be read as a boolean.
                orderResult.setUseHybrid(jObj.get(RESULT_USEHYBRID).asBoolean());
            }
        }

        return orderResult;
    }

}
