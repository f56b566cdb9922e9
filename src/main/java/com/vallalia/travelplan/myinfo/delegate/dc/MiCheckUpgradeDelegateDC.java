/*
 * Asks for upgrade information. getParam sends an empty JSON object and getCommonValueType names
 * "/upgrade/check". get records the error code of the JSON object from getJsonObject, then
 * converts that object into MiUpgradeCheck with the shared object mapper.
 */
package com.vallalia.travelplan.myinfo.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.myinfo.model.MiUpgradeCheck;

import org.codehaus.jackson.node.ObjectNode;

public class MiCheckUpgradeDelegateDC extends CmBaseDelegateDC<String, MiUpgradeCheck> {

    public MiCheckUpgradeDelegateDC(Context context) {
        super(context);
    }

    @Override
    public String getParam(String... params) {
        ObjectNode node = JsonUtil.createObjectNode();

        return JsonUtil.toJson(node);
    }

    @Override
    protected String getCommonValueType() {
        return "/upgrade/check";
    }

    @Override
    public MiUpgradeCheck get() {

        ObjectNode jsonNode = getJsonObject();
        setErrorCode(jsonNode);

        MiUpgradeCheck value = null;
        try {
            // Any exception thrown by treeToValue is caught and dropped, leaving value null, so
            // get returns null whenever the conversion fails.
            value = JsonUtil.getObjectMapper().treeToValue(jsonNode, MiUpgradeCheck.class);
        } catch (Exception e) {

        }

        return value;
    }

}
