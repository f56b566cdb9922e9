/*
 * Fetches the app info record from /app/info and maps the reply to a ResidencePlace. The request
 * carries the user's session key when one exists.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;
import android.text.TextUtils;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.model.ResidencePlace;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import org.codehaus.jackson.node.ObjectNode;

public class AppInfoDC extends CmBaseDelegateDC<String,ResidencePlace>{

    public AppInfoDC(Context context) {
        super(context);
    }

    @Override
    public String getParam(String... datas) {
        // With no session key, getParam returns null rather than an empty JSON object.
        if( !TextUtils.isEmpty( UserInfoManager.getInstance().getSessionKey(getContext()))){
            ObjectNode node = JsonUtil.newObjectNode();
            node.put( "session_key", UserInfoManager.getInstance().getSessionKey(getContext()));
            return node.toString();
        }
        return null;
    }

    @Override
    protected String getCommonValueType() {
        return "/app/info";
    }

    @Override
    public ResidencePlace get() {
        ObjectNode obj = getJsonObject();
        // The error code is recorded before the null check, so callers can read it even when the
        // reply had no object. A non-null object is mapped whatever that code is.
        setErrorCode(obj);
        return obj != null ? JsonUtil.fromJson(obj, ResidencePlace.class) : null;
    }

}
