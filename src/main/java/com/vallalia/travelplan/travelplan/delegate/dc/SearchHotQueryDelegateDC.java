/*
 * Fetches popular search suggestions from "/search/hotQuery" with an empty JSON body. get converts
 * each element of the response's "list" array into a SuggestBean; a missing response gives null
 * instead of a list.
 */
package com.vallalia.travelplan.travelplan.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.travelplan.model.bean.SuggestBean;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class SearchHotQueryDelegateDC extends CmBaseDelegateDC<String, List<SuggestBean>> {

    public SearchHotQueryDelegateDC(Context context) {
        super(context);
    }

    @Override
    protected String getCommonValueType() {
        return "/search/hotQuery";
    }

    @Override
    public List<SuggestBean> get() {
        List<SuggestBean> list = new ArrayList<SuggestBean>();
        final ObjectNode jo = getJsonObject();
        setErrorCode(jo);
        if (jo == null) {
            list = null;
        } else {

            // When "list" is absent this is null and the size call below throws
            // NullPointerException, which the catch prints, so an empty list is returned.
            final JsonNode jsonArray = jo.remove("list");
            try {
                if (jsonArray.size() > 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        // A mapping failure ends the loop; beans added before it stay in the list.
                        final SuggestBean suggestBean = JsonUtil.getMapper().treeToValue(jsonArray.get(i), SuggestBean.class);
                        list.add(suggestBean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    @Override
    public String getParam(String... params) {
        // The arguments are ignored.
        return JsonUtil.toJsonString(JsonUtil.createObjectNode());
    }
}
