/*
 * Requests up to eight recommended points of interest from /poi/recommend, built from a poi id, a
 * city id and an id list, and converts each reply entry through PoiParser after renaming its keys.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.common.JsonHelper;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.parser.PoiParser;
import com.vallalia.travelplan.poi.model.APoi;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class NtPoiRecmdDelegate extends CmBaseDelegateDC<String, List<APoi>> {

    static final int RECMD_SIZE = 8;

    public NtPoiRecmdDelegate(Context context) {
        super(context);
    }

    @Override
    public String getParam(String... params) {
        String result = null;

        // Blank arguments send JsonHelper.toJson of an empty string in place of a JSON object.
        if (ArrayUtility.isBlank(params)) {
            result = JsonHelper.toJson("");
        } else {
            ObjectNode jsonNode = JsonHelper.newNode();
            // poiId is added only when it parses to a positive integer, so "0" or a negative id is
            // left out; a non-numeric string makes Integer.valueOf throw NumberFormatException.
            if (params[0] != null && Integer.valueOf(params[0]) > 0) {
                jsonNode.put("poiId", params[0]);
            }
            // cityId is always written, and poiIds from params[2] only when params[1] is non-null,
            // so a non-blank call needs at least two elements, and three when a city id is given.
            jsonNode.put("cityId", params[1]);
            if (params[1] != null) {
                jsonNode.put("poiIds", params[2]);
            }
            jsonNode.put("limit", RECMD_SIZE);
            result = JsonHelper.toJson(jsonNode);
        }

        return result;
    }

    @Override
    protected String getCommonValueType() {
        return "/poi/recommend";
    }

    @Override
    public List<APoi> get() {
        List<APoi> result = null;

        ObjectNode jsonObject = getJsonObject();
        setErrorCode(jsonObject);
        // Without a list in the reply, the result stays null.
        if (jsonObject != null && jsonObject.has("list")) {
            result = new ArrayList<APoi>();
            ArrayNode arrayNode = (ArrayNode) jsonObject.remove("list");
            int len = arrayNode == null ? 0 : arrayNode.size();
            for (int i = 0; i < len; i++) {
                ObjectNode objectNode = (ObjectNode) arrayNode.get(i);
                if (objectNode != null) {
                    // The reply's id and type values are moved under poiId and poiType before
                    // PoiParser.parse receives the node.
                    objectNode.put("poiId", objectNode.remove("id"));
                    objectNode.put("poiType", objectNode.remove("type"));
                    result.add(PoiParser.parse(objectNode));
                }
            }
        }

        return result;
    }
}
