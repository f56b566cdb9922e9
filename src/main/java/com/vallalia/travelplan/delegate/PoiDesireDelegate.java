/*
 * Adds a POI to the user's desire list or removes it, with the direction fixed at construction by
 * the boolean. That flag picks both the body shape in getParam and the path in getCommonValueType,
 * so the two always agree. get returns the new ugcId after an add and the error code in every
 * other case.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import org.codehaus.jackson.node.ObjectNode;

public class PoiDesireDelegate extends CmBaseDelegateDC<Integer, Integer> {

    /**
     * True selects "/desire/add", false selects "/desire/delete"; it is public, so changing it
     * alters both the body and the path.
     */
    public boolean added;

    /**
     * Set only on the delete path, from the first argument.
     */
    public int poiId;

    /**
     * Without the flag the delegate deletes.
     */
    public PoiDesireDelegate(Context context) {
        this(context, false);
    }

    public PoiDesireDelegate(Context context, boolean diliver) {
        super(context);
        added = diliver;
    }

    @Override
    public String getParam(Integer... ints) {
        if (ArrayUtility.isEmpty(ints)) {
            return null;
        }

        if (added) {
            ObjectNode node = JsonUtil.createObjectNode();
            // An add takes two arguments, id then typeId; for example (12, 3) sends
            // {"id":12,"typeId":3,"session_key":...}.
            node.put("id", ints[0]);
            node.put("typeId", ints[1]);
            node.put("session_key", UserInfoManager.getInstance().getSessionKey(getContext()));

            return JsonUtil.toJsonString(node);

        } else {
            ObjectNode node = JsonUtil.createObjectNode();
            poiId = ints[0].intValue();
            node.put("id", poiId);
            node.put("session_key", UserInfoManager.getInstance().getSessionKey(getContext()));

            return JsonUtil.toJsonString(node);
        }
    }


    @Override
    protected String getCommonValueType() {
        return added ? "/desire/add" : "/desire/delete";
    }

    //服务器直接返回找到的UgcId
    @Override
    public Integer get() {
        ObjectNode node = getJsonObject();
        setErrorCode(node);
        if (node == null) {
            return errorCode;
        }
        // For example, an add reply with "ugcId":57 returns 57; a delete reply, or an add reply
        // without ugcId, returns errorCode.
        return added && node.has("ugcId") ? node.get("ugcId").asInt() : errorCode;
    }
}
