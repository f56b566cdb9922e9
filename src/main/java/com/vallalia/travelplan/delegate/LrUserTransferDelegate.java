/*
 * Sends a session key and an OAuth session to /user/oAuthToQunar and returns only the server's
 * error code. A TransferNetworkListener is set as the network listener at construction.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;

import org.codehaus.jackson.node.ObjectNode;

public class LrUserTransferDelegate extends CmBaseDelegateDC<String, Integer> {

    public LrUserTransferDelegate(Context context) {
        super(context);
        // Registered in the constructor, so the listener is in place before any request is built.
        setNetworkDelegateInterface( new TransferNetworkListener(this) );
    }

    @Override
    public String getParam(String... datas) {
        // datas is read as session key, then OAuth session. An empty array gives a null body.
        if ( ArrayUtils.isEmpty(datas) ) {
            return null;
        } else {
            ObjectNode node = JsonUtil.newObjectNode();
            node.put("session_key",datas[0]);
            node.put("oauthSession", datas[1]);
            return JsonUtil.toJson(node);
        }
    }

    @Override
    protected String getCommonValueType() {
        return "/user/oAuthToQunar";
    }

    @Override
    public Integer get() {
        // No model is built; the recorded code is the result.
        setErrorCode(getJsonObject());
        return errorCode;
    }

}
