/*
 * Searches for flights through "/flight/search" using a prepared DtFlightPriceParam and turns the
 * reply into a DtFlightTicketPriceResult that holds a one-way flag and a list of fares. get also
 * records the reply's totalCount in a public field that callers can read afterward. A result is
 * built only when the reply has a non-zero totalCount, a "list" field and no errorCode; every
 * other case gives null.
 */
package com.vallalia.travelplan.dest.control.dc;

import android.content.Context;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.dest.control.bean.DtFlightTicketPriceListResult;
import com.vallalia.travelplan.dest.control.bean.DtFlightTicketPriceResult;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class DtFlightPriceDC extends CmBaseDelegateDC<DtFlightPriceParam, DtFlightTicketPriceResult> {

    private ObjectNode jObj = null;
    /**
     * Set from the reply's totalCount on each get that finds that field; when the reply lacks it,
     * the previous value stays.
     */
    public int totalCount;

    private static final String RESULT_ISONEWAY = "isOneway";

    public DtFlightPriceDC(Context context) {
        super(context);
    }

    @Override
    public String getParam(DtFlightPriceParam... str) {
        // Only the first parameter object is used; JsonUtil.fromParam turns its params into the
        // request body.
        return ArrayUtils.isEmpty(str) ? null : JsonUtil.fromParam(str[0].params);
    }

    @Override
    protected String getCommonValueType() {
        return "/flight/search";
    }

    @Override
    public DtFlightTicketPriceResult get() {
        errorCode = 0;
        jObj = getJsonObject();
        setErrorCode(jObj);
        DtFlightTicketPriceResult price = null;
        if (jObj == null) {
            price = null;
        } else {
            // A reply without totalCount gives null; when it is present, a zero count, a missing
            // list and an errorCode field are checked in that order, and each gives null.
            if(jObj.get("totalCount") != null){
                // asInt gives 0 for a value it cannot read as a number, which then counts as no
                // results.
                totalCount = jObj.get("totalCount").asInt();
                if(totalCount == 0) {
                    price = null;
                } else if(!jObj.has("list")){
                    price = null;
                } else if (jObj.has("errorCode")) {
                    errorCode = jObj.get("errorCode").asInt(0);
                    price = null;
                } else {
                    price = new DtFlightTicketPriceResult();
                    if (jObj.has(RESULT_ISONEWAY)) {
                        // isOneway keeps the bean's default when the reply leaves it out.
                        price.isOneway = jObj.get(RESULT_ISONEWAY).asBoolean();
                    }
                    List<DtFlightTicketPriceListResult> priceList = new ArrayList<DtFlightTicketPriceListResult>();
                    JsonNode jNodes = jObj.get("list");
                    // Each element is bound on its own, in reply order.
                    for (int i = 0; i < jNodes.size(); i++) {
                        priceList.add(JsonUtil.fromJson(jNodes.get(i), DtFlightTicketPriceListResult.class));
                    }
                    price.listResults = priceList;
                }
            } else {
                price = null;
            }
        }
        return price;
    }
}
