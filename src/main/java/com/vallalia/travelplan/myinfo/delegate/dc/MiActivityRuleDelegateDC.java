/*
 * Fetches a MiRule. getParam serializes an empty JSON object and getCommonValueType names
 * "/activity/rule". get reads the JSON object from getJsonObject, records its error code, then
 * maps it onto MiRule.
 */
package com.vallalia.travelplan.myinfo.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.myinfo.model.MiRule;

import org.codehaus.jackson.node.ObjectNode;

//规则
public class MiActivityRuleDelegateDC extends CmBaseDelegateDC<String, MiRule> {

    public MiActivityRuleDelegateDC(Context context) {
        super(context);
    }

    @Override
    public String getParam(String... params) {
        ObjectNode node = JsonUtil.createObjectNode();

        return JsonUtil.toJson(node);
    }

    @Override
    protected String getCommonValueType() {
        return "/activity/rule";
    }

    @Override
    public MiRule get() {

        ObjectNode jsonNode = getJsonObject();
        setErrorCode(jsonNode);
        if (jsonNode != null) {
            MiRule value = JsonUtil.fromJson(jsonNode, MiRule.class);

            return value;
        }
        // A missing response yields a blank MiRule rather than null, and maskNull can then fill
        // its empty fields.
        return new MiRule();
    }

}
