/*
 * Fetches a page of the user's favourite POIs and copies the result into FavoriteManager's shared
 * POI list. getParam takes offset, limit and cityId as three integers, plus the inherited from
 * field. get parses the reply, picks a parser for each entry by its "type", and replaces the
 * contents of FavoriteManager's list with the page. It returns null, not an empty list, when the
 * reply is null or has no "list".
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;
import android.text.TextUtils;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.model.PoiFeature;
import com.vallalia.travelplan.myinfo.model.FavoriteManager;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.parser.PoiJsonParser;
import com.vallalia.travelplan.poi.model.APoi;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * 获取收藏的POI delegate
 */
public class PoiDesireListDelegate extends CmBaseDelegateDC<Integer, List<APoi>> {

    /**
     * Total reported by the server, taken from the last reply that carried "totalCount"; a reply
     * without it leaves the old value.
     */
    public int totalCount;

    public PoiDesireListDelegate(Context context) {
        super(context);
        // The listener is built with a reference to this delegate.
        setNetworkDelegateInterface(new PoiDesireListListener(this));
    }

    @Override
    public String getParam(Integer... ints) {
        if (ArrayUtility.isEmpty(ints)) {
            return null;
        }
        ObjectNode node = JsonUtil.createObjectNode();
        // Argument order is fixed: offset, limit, cityId; for example (0, 20, 0) sends offset 0
        // and limit 20 with no cityId key.
        node.put("offset", ints[0]);
        node.put("limit", ints[1]);        // offset ,limit,cityid,from
        //cityID
        final int cityID = ints[2].intValue();
        // A cityId of 0 omits the key rather than sending 0.
        if (cityID != 0) {
            node.put("cityId", ints[2]);
        }
        // TextUtils.isEmpty treats null and "" alike, and either leaves "from" out.
        if (!TextUtils.isEmpty(from)) {
            node.put("from", from);
        }
        node.put("session_key", UserInfoManager.getInstance().getSessionKey(getContext()));

        return JsonUtil.toJsonString(node);
    }

    @Override
    protected String getCommonValueType() {
        return "/desire/list";
    }

    @Override
    public List<APoi> get() {
        ObjectNode objectNode = getJsonObject();
        setErrorCode(objectNode);
        List<APoi> list = null;
        if (objectNode != null && objectNode.has("list")) {
            if (objectNode.has("totalCount")) {
                totalCount = objectNode.get("totalCount").asInt();
            }
            list = new ArrayList<>();
            // Unlike the search delegates, this reads "list" with get and leaves it in the reply
            // object.
            ArrayNode arrayNode = (ArrayNode) objectNode.get("list");
            int size = arrayNode == null ? 0 : arrayNode.size();
            for (int i = 0; i < size; i++) {
                ObjectNode poiObject = (ObjectNode) arrayNode.get(i);
                if (poiObject != null) {
                    // Type 100 entries bind straight to PoiFeature, and their id is copied into
                    // poiId; every other type goes through PoiJsonParser.parsePoi. Null results
                    // are dropped either way.
                    switch (poiObject.get("type").asInt()) {
                        case 100:
                            PoiFeature obj = JsonUtil.fromJson(poiObject, PoiFeature.class);
                            if (obj != null) {
                                obj.poiId = obj.id;
                                list.add(obj);
                            }
                            break;
                        default:
                            APoi poi = PoiJsonParser.parsePoi(poiObject);
                            if (poi != null) {
                                list.add(poi);
                            }
                            break;
                    }
                }
            }
            //放入Fav流
            FavoriteManager.getInstance().getPoiList().clear();
            // Clearing first makes the shared list hold only this page, so earlier pages are
            // dropped and an empty page empties it.
            FavoriteManager.getInstance().getPoiList().addAll(list);
        }
        return list;
    }
}
