/*
 * Sends a clear-messages request for the current session and handles its own result. getParam
 * builds a JSON body with the session key and type 2, and the request goes to "/message/clear".
 * When the load finishes, get reads the error code, logs the user out if the session has expired,
 * and the delegate is then released.
 */
package com.vallalia.travelplan.myinfo.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.JsonHelper;
import com.vallalia.travelplan.common.LoadListener;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import org.codehaus.jackson.node.ObjectNode;

public class MiClearMsgDelegateDC extends CmBaseDelegateDC<String, String> implements LoadListener {

    public MiClearMsgDelegateDC(Context context){
        super(context);
        // The delegate registers itself as listener, so the response is handled here without a
        // caller.
        this.setNetworkDelegateInterface(this);
    }

    @Override
    public String getParam(String... values){

        String sessionKey = UserInfoManager.getSessionKey(getContext());
        ObjectNode postParam = JsonHelper.createObjectNode();
        postParam.put("session_key", sessionKey);
        postParam.put("type", 2);
        return JsonHelper.toJson(postParam);
    }

    @Override
    protected String getCommonValueType(){
        return "/message/clear";
    }

    @Override
    public String get() {
        ObjectNode jsonObject = getJsonObject();
        setErrorCode(jsonObject);
        if (isSessionExpired()) {
            UserInfoManager.getInstance().logout(getContext());
        }

        return errorMsg;
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask networkTask) {
        // The returned message is discarded. get is called for its error-code and logout steps,
        // and release follows after them.
        this.get();
        this.release();
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask networkTask) {

    }

    @Override
    public void onLoadCancel(Context context, NetworkTask networkTask) {

    }

    @Override
    public boolean onLoadFileExisting(Context loadListener, NetworkTask networkTask) {
        return false;
    }
}
