/*
 * Adds or removes a book as a favorite; the constructor's flag chooses /collect/add or
 * /collect/delete. getParam sends the first value as the book id and keeps it in book. get returns
 * the new ugcId after an add, and errorCode otherwise.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import org.codehaus.jackson.node.ObjectNode;

public class NtDesireDelegate extends CmBaseDelegateDC<Integer, Integer> {

    public NtDesireDelegate(Context context) {
        this(context, false);
    }

    public NtDesireDelegate(Context context, boolean addFavorite) {
        super(context);
        this.added = addFavorite;
    }

    public int book;
    public boolean added;

    @Override
    public String getParam(Integer... params) {
        if (ArrayUtility.isEmpty(params)) {
            return null;
        }
        ObjectNode jsonNode = JsonUtil.createObjectNode();
        jsonNode.put("id", book = params[0]);
        // Unlike the user book list, this request puts the session key even when it is empty.
        jsonNode.put("session_key", UserInfoManager.getInstance().getSessionKey(getContext()));
        return JsonUtil.toJson(jsonNode);
    }

    @Override
    protected String getCommonValueType() {
        return added ? "/collect/add" : "/collect/delete";
    }

    @Override
    public Integer get() {
        ObjectNode jsonNode = getJsonObject();
        setErrorCode(jsonNode);
        if (jsonNode == null) {
            return errorCode;
        }
        // For example, an add whose reply has ugcId 57 returns 57. An add whose reply has no
        // ugcId, and every delete, return errorCode.
        return added ? jsonNode.has("ugcId") ? jsonNode.get("ugcId").asInt() : errorCode : errorCode;
    }

}
