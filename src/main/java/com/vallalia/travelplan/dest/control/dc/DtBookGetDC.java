/*
 * Builds the request body for the "/book/get" call and reads one location value out of the reply.
 * getParam turns an id and an optional source into JSON, and get takes the "location" field from
 * the object that getJsonObject supplies.
 */
package com.vallalia.travelplan.dest.control.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class DtBookGetDC extends CmBaseDelegateDC<String, String>{
    public int paramId = -1;
    public DtBookGetDC(Context ctx) {
        super(ctx);
    }

    @Override
    public String getParam(String... objs) {
        // With no arguments no body is built and null is returned; only the first two values are
        // read.
        if (objs != null && objs.length > 0) {
            ObjectNode nod = JsonUtil.createObjectNode();
            nod.put("id", objs[0]);
            if (objs.length > 1) {
                nod.put("from", objs[1]);
            }
            nod.put("format","qtp");
            return nod.toString();
        }
        return null;
    }

    @Override
    protected String getCommonValueType() {
        return "/book/get";
    }

    @Override
    public String get() {
        ObjectNode obj = getJsonObject();
        // A missing reply or a reply without "location" gives null.
        JsonNode loc = (obj != null && obj.has("location")) ? obj.remove("location") : null;
        // Text nodes give their raw string; any other node, such as a number or an object, is
        // rendered as its JSON text through String.valueOf.
        return loc == null ? null : (loc.isTextual() ? loc.getTextValue() : String.valueOf(loc));
    }
}
