/*
 * Requests the group-buy deals for one point of interest from the "/dianping/poiDeal" service and
 * maps each entry of the reply's "list" array into a PoiPurchase. Besides the returned list, get
 * copies the reply's moreUrl and totalCount into public fields, so callers read them after get
 * returns.
 */
package com.vallalia.travelplan.poi.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonHelper;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.poi.model.PoiPurchase;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

// 获取poi团购信息
public class PePurchaseDelegate extends CmBaseDelegateDC<Integer, List<PoiPurchase>> {

    /**
     * Both fields are only assigned when the reply has the key, so a reply without it leaves the
     * value from an earlier get on the same instance.
     */
    public String moreUrl;
    public int totalCount;

    public PePurchaseDelegate(final Context context) {
        super(context);
    }

    @Override
    public String getParam(final Integer... params) {
        final ObjectNode objectNode = JsonHelper.createObjectNode();
        String s;
        // With no id the body is an empty JSON object, not null.
        if (ArrayUtility.isEmpty(params)) {
            s = JsonHelper.toJson(objectNode);
        } else {
            objectNode.put("id", params[0]);
            s = JsonHelper.toJson(objectNode);
        }
        return s;
    }

    @Override
    protected String getCommonValueType() {
        return "/dianping/poiDeal";
    }

    @Override
    public List<PoiPurchase> get() {
        final ObjectNode objectNode = getJsonObject();
        setErrorCode(objectNode);
        final List<PoiPurchase> dataList = new ArrayList<PoiPurchase>();
        final ArrayNode jsonArrayList = (ArrayNode) objectNode.get("list");
        // A missing "list" gives an empty result instead of a null pointer, and entries that
        // fromJson maps to null are skipped, so the list can be shorter than the array.
        final int count = jsonArrayList != null ? jsonArrayList.size() : 0;
        for (int i = 0; i < count; ++i) {
            final JsonNode jsonNode = jsonArrayList.get(i);
            final PoiPurchase data = JsonHelper.fromJson(jsonNode, PoiPurchase.class);
            if (data != null) {
                dataList.add(data);
            }
        }
        if (objectNode.has("moreUrl")) {
            this.moreUrl = objectNode.get("moreUrl").asText();
        }
        if (objectNode.has("totalCount")) {
            this.totalCount = objectNode.get("totalCount").asInt();
        }
        return dataList;
    }
}
