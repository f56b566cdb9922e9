/*
 * Asks the comment-recommendation endpoint for points of interest around a city, and optionally
 * near a coordinate. It turns the reply's `list` array into `APoi` objects. `getParam` builds the
 * request from the first `CtIssueValue` plus the optional `limit` and inherited `from` fields.
 * `get` parses the reply once the base class has it.
 */
package com.vallalia.travelplan.comment.delegate.dc;

import android.content.Context;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.parser.PoiParser;
import com.vallalia.travelplan.model.CtIssueValue;
import com.vallalia.travelplan.myinfo.model.UserAccount;
import com.vallalia.travelplan.poi.model.APoi;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class CtPoiAroundDelegate extends CmBaseDelegateDC<CtIssueValue, List<APoi>> {

    /**
     * Stays 0 when the one-argument constructor is used. Only positive values are sent, so 0 or a
     * negative value leaves `limit` out of the request.
     */
    protected int limit;

    public CtPoiAroundDelegate(Context context) {
        super(context);
    }

    public CtPoiAroundDelegate(Context context, int limit) {
        this(context);
        this.limit = limit;
    }

    @Override
    public String getParam(CtIssueValue... params) {
        // With no arguments there is no request body, and `null` is returned.
        if (ArrayUtils.isEmpty(params)) {
            return null;
        } else {
            CtIssueValue vo = params[0];
            ObjectNode node = JsonUtil.createObjectNode();
            node.put("session_key", UserAccount.getInstance().getSessionKey(getContext()));
            node.put("cityId", vo.cityId);
            node.put("cityType", 0);
            // A coordinate is sent only when both lat and lng are non-zero, so a point with either
            // value exactly 0 is treated as missing. The 5000 distance is sent only together with
            // the coordinate.
            if (vo.lat != 0 && vo.lng != 0) {
                node.put("lat", vo.lat);
                node.put("lng", vo.lng);
                node.put("distance", 5000);
            }
            if (limit > 0) {
                node.put("limit", limit);
            }
            if (from != null) {
                node.put("from", from);
            }
            return JsonUtil.toJson(node);
        }
    }

    @Override
    protected String getCommonValueType() {
        return "/poi/commentRecommendList";
    }

    @Override
    public List<APoi> get() {
        List<APoi> poiList = null;
        ObjectNode json = getJsonObject();
        setErrorCode(json);

        // `remove` takes the array out of the reply object. If the reply has no `list`, the method
        // returns `null`, not an empty list. A `list` that is not an array throws
        // ClassCastException.
        ArrayNode array = (ArrayNode) json.remove("list");
        if (array != null) {
            poiList = new ArrayList<APoi>();
            int length = array.size();
            ObjectNode poiNode;
            for (int i = 0; i < length; i++) {
                poiNode = (ObjectNode) array.get(i);
                // Copies each entry's `id` and `type` into `poiId` and `poiType` before parsing,
                // so the node carries both sets of keys.
                poiNode.put("poiId", poiNode.get("id"));
                poiNode.put("poiType", poiNode.get("type"));
                APoi poi = PoiParser.parse(poiNode);
                // Entries that `PoiParser` returns as `null` are dropped, so the list can be
                // shorter than the array.
                if (poi != null) {
                    poiList.add(poi);
                }
            }
        }
        return poiList;
    }
}
