/*
 * Sends a book's city route to /book/updateRoute. getParam turns each NtAvenue into a city object
 * with name, destId and destType, in the order given, and wraps them with the book id passed to
 * the constructor. get returns only the error message read from the reply.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.model.NtAvenue;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class NtAvenueUpdateDelegate extends CmBaseDelegateDC<NtAvenue, String> {

    protected int book;

    public NtAvenueUpdateDelegate(Context context, int book) {
        super(context);
        this.book = book;
    }

    @Override
    public String getParam(NtAvenue... avenues) {
        // With no avenues the request is null rather than an empty city array.
        if (ArrayUtility.isEmpty(avenues)) {
            return null;
        }
        final ArrayNode cities = JsonUtil.createArrayNode();
        for (NtAvenue p : avenues) {
            ObjectNode city = JsonUtil.createObjectNode();
            city.put("name", p.name);
            city.put("destId", p.destId);
            city.put("destType", p.destType);
            cities.add(city);
        }

        ObjectNode attrs = JsonUtil.createObjectNode();
        attrs.put("id", book);
        attrs.put("city", cities);
        return JsonUtil.toJson(attrs);
    }

    @Override
    protected String getCommonValueType() {
        return "/book/updateRoute";
    }

    @Override
    public String get() {
        ObjectNode jsonNode = getJsonObject();
        setErrorCode(jsonNode);
        // errorMsg is read after setErrorCode has looked at this response.
        return errorMsg;
    }
}
