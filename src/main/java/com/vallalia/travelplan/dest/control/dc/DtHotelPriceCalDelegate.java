/*
 * Reuses the flight price calendar delegate for hotels and overrides only the request body: the
 * first string argument becomes {"type": arg[0]}, and no arguments give a null body.
 */
package com.vallalia.travelplan.dest.control.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.util.ArrayUtility;

import org.codehaus.jackson.node.ObjectNode;

public class DtHotelPriceCalDelegate extends DtFlightPriceCalDelegate {
    public DtHotelPriceCalDelegate(Context context) {
        super(context);
    }

    @Override
    public String getParam(String... arg) {
        String param = null;
        if (!ArrayUtility.isEmpty(arg)) {
            ObjectNode node = JsonUtil.createObjectNode();
            node.put("type", arg[0]);
            param = JsonUtil.toJsonString(node);
        }
        return param;
    }
}
