/*
 * Reports a place choice to /app/updatePlace and returns only the server's error code. The request
 * holds the caller's id and type. It also holds the current residence place's app key and the
 * session key, each only when present.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;
import android.text.TextUtils;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.ResidencePlace;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import org.codehaus.jackson.node.ObjectNode;

public class AppUpdatePlaceDC extends CmBaseDelegateDC<Integer, Integer> {
    
    public AppUpdatePlaceDC(Context context) {
        super(context);
    }

    @Override
    public String getParam(Integer... datas) {
        // Callers pass the id first and the type second. An empty or null array gives a null body.
        if (!ArrayUtility.isEmpty(datas)) {
            ObjectNode node = JsonUtil.newObjectNode();
            node.put("id", datas[0]);
            node.put("type", datas[1]);
            ResidencePlace residencePlace = TravelApplication.residencePlace;
            // appKey comes from the static ResidencePlace on TravelApplication, so it is left out
            // until that field holds a non-empty key.
            if(residencePlace != null && !TextUtils.isEmpty(residencePlace.appKey)){
                node.put("appKey", residencePlace.appKey);
            }
            if(!TextUtils.isEmpty(UserInfoManager.getInstance().getSessionKey(TravelApplication.getAppContext()))){
                node.put("session_key", UserInfoManager.getInstance().getSessionKey(TravelApplication.getAppContext()));
            }
            return JsonUtil.toJson(node);
        }
        return null;
    }

    @Override
    protected String getCommonValueType() {
        return "/app/updatePlace";
    }

    @Override
    public Integer get() {
        // No model is built from the reply. get records the code from the reply and returns it.
        setErrorCode( getJsonObject() );
        return errorCode;
    }

}
