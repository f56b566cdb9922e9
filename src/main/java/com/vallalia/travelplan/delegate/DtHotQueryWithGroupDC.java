/*
 * Fetches the hot-query list from /search/hotQueryWithGroup and maps any parsed reply to
 * DtGroupCityList.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.model.DtGroupCityList;

import org.codehaus.jackson.node.ObjectNode;

public class DtHotQueryWithGroupDC extends CmBaseDelegateDC<String, DtGroupCityList> {

    public DtHotQueryWithGroupDC(Context context) {
        super(context);
    }

    @Override
    public String getParam(String... keywords) {
        ObjectNode node = JsonUtil.newObjectNode();
        // keywords are ignored; the body is always the fixed type 1.
        node.put("type", 1);
        return JsonUtil.toJson(node);
    }

    @Override
    protected String getCommonValueType() {
        return "/search/hotQueryWithGroup";
    }

    @Override
    public DtGroupCityList get() {
        ObjectNode obj = getJsonObject();
        setErrorCode(obj);
        // The error code is recorded but not checked here, so any parsed reply is mapped.
        return obj != null ? JsonUtil.fromJson(obj, DtGroupCityList.class) : null;
    }

}
