/*
 * Builds the request body for fetching one point of interest by id and type id, names the
 * "/book/element" service, and turns the JSON reply that the base class returns from getJsonObject
 * into an APoi through PoiParser.
 */
package com.vallalia.travelplan.poi.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonHelper;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.poi.model.APoi;

import org.codehaus.jackson.node.ObjectNode;

public class PeGetDelegateDC extends CmBaseDelegateDC<Integer, APoi> {

    public PeGetDelegateDC(final Context context) {
        super(context);
    }

    @Override
    public String getParam(final Integer... params) {
        final ObjectNode objectNode = JsonHelper.createObjectNode();
        String s;
        // With no arguments the parameter string is null rather than an empty object; otherwise at
        // least two values, id then type id, are required, or params[1] throws
        // ArrayIndexOutOfBoundsException.
        if (ArrayUtility.isEmpty(params)) {
            s = null;
        } else {
            objectNode.put("ignoreRelation", 0);
            objectNode.put("id", params[0]);
            objectNode.put("typeId", params[1]);
            // from is not declared here, so it comes from the base class; it is written only when
            // set.
            if (from != null) {
                objectNode.put("from", from);
            }
            s = JsonHelper.toJson(objectNode);
        }
        return s;
    }

    @Override
    protected String getCommonValueType() {
        return "/book/element";
    }

    @Override
    public APoi get() {
        final ObjectNode objectNode = getJsonObject();
        return PoiParser.parse(objectNode);
    }

}
