/*
 * Requests a book from /book/getSimplified and returns the whole reply as a JSON string. getParam
 * takes the book id and field, then cityId and countryId as optional third and fourth values. It
 * adds from when that is set, and edit as 1 when the constructor's flag is true.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;

import org.codehaus.jackson.node.ObjectNode;

public class NtGetDelegate extends CmBaseDelegateDC<Integer, String> {

    public boolean edit;

    public NtGetDelegate(Context context, boolean edit) {
        super(context);
        this.edit = edit;
    }

    @Override
    public String getParam(Integer... params) {
        if (ArrayUtility.isNullOrEmpty(params)) {
            return null;
        }
        ObjectNode node = JsonUtil.createObjectNode();
        node.put("id", params[0]);
        node.put("field", params[1]);
        // At least two values are required; a single value reaches params[1] and throws.
        if (params.length > 2) {
            node.put("cityId", params[2]);
        }
        if (params.length > 3) {
            node.put("countryId", params[3]);
        }
        if (from != null) {
            node.put("from", from);
        }
        if (edit) {
            node.put("edit", 1);
        }
        return JsonUtil.toJson(node);
    }

    @Override
    protected String getCommonValueType() {
        return "/book/getSimplified";
    }

    public String cityList;

    @Override
    public String get() {
        ObjectNode jsonNode = getJsonObject();
        setErrorCode(jsonNode);
        return JsonUtil.toJson(jsonNode);
    }
}
