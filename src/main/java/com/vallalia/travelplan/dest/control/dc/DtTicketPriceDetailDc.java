/*
 * Fetches the price detail of one ticket: getParam needs at least two strings, sent as qunarSeq
 * and id, and returns null for fewer, with any extra arguments ignored. get binds the whole reply
 * object to a TicketDetail without first checking it for an error code.
 */
package com.vallalia.travelplan.dest.control.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.dest.control.bean.DtSightTicketPriceListResult.TicketDetail;

import org.codehaus.jackson.node.ObjectNode;

public class DtTicketPriceDetailDc extends
        CmBaseDelegateDC<String, TicketDetail> {

    public DtTicketPriceDetailDc(Context context) {
        super(context);
    }

    @Override
    public String getParam(String... arg) {
        String param = null;
        if (arg != null && arg.length >= 2) {
            ObjectNode node = JsonUtil.createObjectNode();
            node.put("qunarSeq", arg[0]);
            node.put("id", arg[1]);
            param = node.toString();
        }
        return param;
    }

    @Override
    protected String getCommonValueType() {
        return "/ticket/priceDetail";
    }

    @Override
    public TicketDetail get() {
        ObjectNode jObj = getJsonObject();
        return JsonUtil.fromJson(jObj, TicketDetail.class);
    }

}
