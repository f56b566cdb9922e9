/*
 * Fetches the push list from /push/list with an empty JSON body and maps each entry of the reply's
 * list to CtPushData.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.common.JsonHelper;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.model.CtPushData;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class CtPushListDelegate extends CmBaseDelegateDC<String, List<CtPushData>> {

    public CtPushListDelegate(Context context) {
        super(context);
    }

    @Override
    public String getParam(String... params) {
        ObjectNode objectNode = JsonHelper.newNode();
        return JsonHelper.toJson(objectNode);
    }

    @Override
    protected String getCommonValueType() {
        return "/push/list";
    }

    @Override
    public List<CtPushData> get() {
        // The result is never null: a missing reply or a reply without a list both give an empty
        // list.
        List<CtPushData> list = new ArrayList<CtPushData>();
        ObjectNode jsonObject = getJsonObject();
        setErrorCode(jsonObject);
        if (jsonObject != null && jsonObject.has("list")) {
            // remove detaches the array from the reply object as it is read, and entries that map
            // to null are skipped.
            ArrayNode arrayNode = (ArrayNode) jsonObject.remove("list");
            int len = arrayNode == null ? 0 : arrayNode.size();
            for (int i = 0; i < len; i++) {
                CtPushData pushData = JsonHelper.fromJson(arrayNode.get(i), CtPushData.class);
                if (pushData != null) {
                    list.add(pushData);
                }
            }
        }
        return list;
    }
}
