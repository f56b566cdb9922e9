/*
 * Requests the price list for a sight's tickets, binds each element of the reply's list array to a
 * Ticket and pins its first price. getParam sends the first argument as qunarSeq and adds the
 * inherited from value only when it is non-empty; no arguments give a null body. get never returns
 * null: a missing reply or list gives an empty list.
 */
package com.vallalia.travelplan.dest.control.dc;

import android.content.Context;
import android.text.TextUtils;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.dest.control.bean.DtSightTicketPriceListResult.Ticket;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class DtTicketPriceListDc extends CmBaseDelegateDC<String, ArrayList<Ticket>> {

    public DtTicketPriceListDc(final Context context) {
        super(context);
    }

    @Override
    public String getParam(final String... arg) {
        String param = null;
        if (arg != null && arg.length > 0) {
            ObjectNode node = JsonUtil.createObjectNode();
            node.put("qunarSeq", arg[0]);
            if (!TextUtils.isEmpty(from)) {
                node.put("from", from);
            }
            param = node.toString();
        }
        return param;
    }

    @Override
    protected String getCommonValueType() {
        return "/ticket/priceList";
    }

    @Override
    public ArrayList<Ticket> get() {
        ArrayList<Ticket> valList = new ArrayList<Ticket>();
        try {
            ObjectNode jObj = getJsonObject();
            if (jObj == null || !jObj.has("list")) {
                return valList;
            }
            // remove both returns the array and detaches it from the reply object.
            ArrayNode tickets = (ArrayNode) jObj.remove("list");
            if (tickets == null) {
                return valList;
            }
            int ticketCount = tickets.size();
            for (int i = 0; i < ticketCount; i++) {
                Ticket ticket = JsonUtil.getMapper().treeToValue(tickets.get(i), Ticket.class);
                // Each ticket's first price, when present, becomes stickPrice and is removed from list. Example:
                // 3 prices leave stickPrice plus 2 in list.
                if (ticket.list != null && !ticket.list.isEmpty()) {
                    ticket.stickPrice = ticket.list.get(0);
                    ticket.list.remove(0);
                }
                valList.add(ticket);
            }
            return valList;
        } catch (IOException e) {
            // An IOException on any ticket ends the loop, so later tickets are dropped while those
            // already bound are still returned.
            Logger.error(this.getClass().getSimpleName(), e.toString());
            return valList;
        }
    }

}
