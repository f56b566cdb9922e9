/*
 * Requests plan facets from /book/facet with a single abroad flag and maps a successful reply to
 * PlanFacetResult.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.model.PlanFacetResult;

import org.codehaus.jackson.node.ObjectNode;

public class DtPlanFacetDC extends CmBaseDelegateDC<Boolean, PlanFacetResult> {

    public DtPlanFacetDC(Context context) {
        super(context);
    }

    @Override
    public String getParam(Boolean... datas) {
        // Exactly one flag is accepted; a null, empty or longer array gives a null body. true is
        // sent as abroad 1 and false as abroad 0.
        if(!ArrayUtility.isNullOrEmpty(datas) && datas.length ==1){
            ObjectNode node = JsonUtil.newObjectNode();
            node.put("abroad", datas[0] ? 1:0);
            return JsonUtil.toJson(node);
        }
        return null;
    }

    @Override
    protected String getCommonValueType() {
        return "/book/facet";
    }

    @Override
    public PlanFacetResult get() {
        ObjectNode obj = getJsonObject();
        setErrorCode(obj);
        // A non-zero errorCode returns null even when the reply parsed.
        return (obj != null && errorCode == 0) ? JsonUtil.fromJson(obj, PlanFacetResult.class) : null;
    }

}
