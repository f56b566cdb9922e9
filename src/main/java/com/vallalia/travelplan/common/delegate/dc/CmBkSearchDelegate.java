/*
 * Runs a book search against the /book/search endpoint, sending the caller's first string as the
 * params value, and maps the list array of the response into BkOverview objects.
 */
package com.vallalia.travelplan.common.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.travelplan.model.BkOverview;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * 搜索 book 列表
 */
public class CmBkSearchDelegate extends CmBaseDelegateDC<String, List<BkOverview>> {
    
    public CmBkSearchDelegate(Context context) {
        super(context);
    }
    
    @Override
    public String getParam(String... param) {
        // Only the first element is sent; an empty call throws, and execute reports that through
        // onLoadFailed.
        return param[0];
    }
    
    @Override
    protected String getCommonValueType() {
        return "/book/search";
    }
    @Override
    public List<BkOverview> get() {
        // Never returns null: with no response, no list key or an empty list the result is empty,
        // and errorCode is set from the root first so callers can tell failure from an empty
        // result.
        List<BkOverview> poiList = new ArrayList<BkOverview>();
        ObjectNode jsonObject = getJsonObject();
        setErrorCode(jsonObject);
        if (null != jsonObject && jsonObject.has("list")) {
            // remove detaches the array from the root as it returns it.
            JsonNode list = jsonObject.remove("list");
            if (list != null) {
                int size = list.size();
                BkOverview bkOverview = null;
                ObjectNode node = null;
                for (int i = 0; i < size; i++) {
                    // Each element must be a JSON object or the cast throws. Elements that
                    // JsonUtil.fromJson cannot map are skipped. startTime is copied into sTime
                    // separately.
                    node = (ObjectNode) list.get(i);
                    bkOverview = JsonUtil.fromJson(node, BkOverview.class);
                    if (bkOverview != null) {
                        if (node.has("startTime")) {
                            bkOverview.sTime =  node.get("startTime").asLong();
                        }
                        poiList.add(bkOverview);
                    }
                }
            }
        }
        return poiList;
    }
}
