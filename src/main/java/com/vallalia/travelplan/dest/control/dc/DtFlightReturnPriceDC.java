/*
 * Builds the request body for a round-trip flight price search and turns the JSON reply into a
 * list of price results. getParam serializes the param field of the first argument and returns
 * null when there are no arguments. get reads the response object from the base class, records its
 * error code, then maps each element of the list array to a result bean.
 */
package com.vallalia.travelplan.dest.control.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.dest.control.bean.DtFlightTicketReturnPriceListResult;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class DtFlightReturnPriceDC extends
        CmBaseDelegateDC<DtFlightReturnPriceParam, List<DtFlightTicketReturnPriceListResult>> {
    private ObjectNode jObj = null;

    public DtFlightReturnPriceDC(Context context) {
        super(context);
    }

    @Override
    public String getParam(DtFlightReturnPriceParam... arg) {
        return ArrayUtility.isNullOrEmpty(arg)
                ? null
                : JsonUtil.toJsonString(arg[0].param);
    }

    @Override
    protected String getCommonValueType() {
        return "/flight/roundwaySearch";
    }

    @Override
    public List<DtFlightTicketReturnPriceListResult> get() {
        // Stays null on every early exit, so callers get null rather than an empty list when the
        // reply is missing, has no totalCount or a zero one, or carries an errorCode next to the
        // list; a reply without a list also ends null.
        List<DtFlightTicketReturnPriceListResult> list = null;
        errorCode = 0;
        jObj = getJsonObject();
        setErrorCode(jObj);
        if (jObj == null) {
            return list;
        }
        if (jObj.get("totalCount") == null) {
            return list;
        }
        if (jObj.get("totalCount").asInt() == 0) {
            return list;
        }
        if (jObj.has("list")) {
            // An errorCode beside the list replaces the value set above and suppresses the list;
            // asInt(0) makes a non-numeric code read as 0.
            if (jObj.has("errorCode")) {
                int errcode = jObj.get("errorCode").asInt(0);
                errorCode = errcode;
                return list;
            }
            list = new ArrayList<DtFlightTicketReturnPriceListResult>();
            JsonNode array = jObj.get("list");
            for (int i = 0; i < array.size(); i++) {
                DtFlightTicketReturnPriceListResult result = JsonUtil
                        .fromJson(array.get(i), DtFlightTicketReturnPriceListResult.class);
                list.add(result);
            }
        }
        return list;
    }
}
