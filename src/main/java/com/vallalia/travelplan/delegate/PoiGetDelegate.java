/*
 * Requests one POI's details by id and typeId and parses the whole reply as an APoi. getParam
 * sends the id pair with "ignoreRelation" set to 1, and adds the optional inherited fields only
 * when they hold a value. get returns the parsed POI only when isSuccess reports success and null
 * otherwise.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;
import android.text.TextUtils;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.parser.PoiJsonParser;
import com.vallalia.travelplan.poi.model.APoi;

import org.codehaus.jackson.node.ObjectNode;

/**
 * 获取POI详情delegate
 */
public class PoiGetDelegate extends CmBaseDelegateDC<Integer, APoi> {

    public PoiGetDelegate(Context context) {
        super(context);
    }

    @Override
    public String getParam(Integer... ints) {
        // Null or empty arguments leave the body null.
        String result = null;
        ObjectNode node = JsonUtil.createObjectNode();
        if (!ArrayUtility.isNullOrEmpty(ints)) {
            node.put("ignoreRelation", 1);
            node.put("id", ints[0]);
            node.put("typeId", ints[1]);
            // Optional keys are sent as follows: from when non-null, itemOrder when 0 or more,
            // listFilter when non-empty, cityId when positive. For example, itemOrder -1 and
            // cityId 0 send neither key.
            if (from != null) {
                node.put("from", from);
            }
            if (itemOrder >= 0) {
                node.put("itemOrder", itemOrder);
            }
            if (!TextUtils.isEmpty(listFilter)) {
                node.put("listFilter", listFilter);
            }
            if (cityId > 0) {
                node.put("cityId", cityId);
            }

            result = JsonUtil.toJsonString(node);
        }
        return result;
    }

    @Override
    protected String getCommonValueType() {
        return "/book/element";
    }

    @Override
    public APoi get() {
        ObjectNode objectNode = getJsonObject();
        setErrorCode(objectNode);
        // The reply object itself is the POI, with no "list" wrapper.
        return isSuccess() ? PoiJsonParser.parsePoi(objectNode) : null;
    }
}
