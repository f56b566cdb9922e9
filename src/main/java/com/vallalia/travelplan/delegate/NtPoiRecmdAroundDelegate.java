/*
 * Searches /poi/search for up to RECMD_SIZE points of interest around a city, optionally near a
 * coordinate and excluding given pois, and parses the reply into APoi objects. getParam takes
 * cityId, an exclude list, latitude and longitude. get records totalCount and isAbroad and renames
 * each item's keys before PoiJsonParser parses it. genExcludeListByPoiIds builds the exclude
 * string that getParam sends.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.parser.PoiJsonParser;
import com.vallalia.travelplan.poi.model.APoi;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class NtPoiRecmdAroundDelegate extends CmBaseDelegateDC<String, List<APoi>> {

    public NtPoiRecmdAroundDelegate(Context context) {
        super(context);
    }

    public int totalCount = 0;
    public boolean isAbroad = false;
    static final int RECMD_SIZE = 8;

    @Override
    public String getParam(String... str) {
        // Non-empty input must hold four values, and any of the last three may be null. Fewer than
        // four values throw.
        if (ArrayUtility.isEmpty(str)) {
            return JsonUtil.toJson("");
        }
        final ObjectNode node = JsonUtil.createObjectNode();
        node.put("cityId", str[0]);
        if (str[1] != null) {
            node.put("exclude_list", str[1]);
        }
        // The coordinate is sent only when both latitude and longitude are given.
        if (str[2] != null && str[3] != null) {
            node.put("lat", str[2]);
            node.put("lng", str[3]);
        }
        node.put("type", 4);
        node.put("distance", 5000);
        node.put("offset", 0);
        node.put("limit", RECMD_SIZE);

        return JsonUtil.toJson(node);
    }

    @Override
    protected String getCommonValueType() {
        return "/poi/search";
    }

    @Override
    public List<APoi> get() {

        ObjectNode jsonNode = getJsonObject();
        setErrorCode(jsonNode);

        if (jsonNode != null && jsonNode.has("totalCount")) {
            // remove takes these keys out of the node. Absent keys leave the values from the
            // previous call.
            totalCount = jsonNode.remove("totalCount").asInt();
        }
        if (jsonNode != null && jsonNode.has("isAbroad")) {
            isAbroad = jsonNode.remove("isAbroad").asBoolean();
        }

        List<APoi> mRecmds = new ArrayList<APoi>();
        if (jsonNode != null && jsonNode.has("list")) {
            ArrayNode listNode = (ArrayNode) jsonNode.remove("list");
            int length = listNode == null ? 0 : listNode.size();
            for (int i = 0; i < length; i++) {
                ObjectNode obNode = (ObjectNode) listNode.get(i);
                if (obNode != null) {
                    //NOTE:id、type的JsonKey名与Poi类不一致，做一次转换。
                    obNode.put("poiId", obNode.remove("id"));
                    obNode.put("poiType", obNode.remove("type"));
                    mRecmds.add(PoiJsonParser.parse(obNode));
                }
            }
        }
        // A null response, or one without list, gives an empty list.
        return mRecmds;
    }

    /**
     * Joins the poi ids with commas; null when there are none or only a single non-positive id.
     */
    public static String genExcludeListByPoiIds(int[] poiIds) {
        String excludeNameLst = null;
        // For example, {12, 7, 30} gives "12,7,30" and {0} gives null. {0, 5} gives "0,5", because
        // the non-positive check applies only to a single id. Null or empty input gives null.
        final int N = poiIds == null ? 0 : poiIds.length;
        if (N > 0) {
            if (N == 1 && poiIds[0] <= 0) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < N; ++i) {
                sb.append(poiIds[i]);
                if (i != N - 1) {
                    sb.append(",");
                }
            }
            final int length = sb.length();
            if (length > 0) {
                excludeNameLst =  sb.toString();
            }
        }
        return excludeNameLst;
    }
}
