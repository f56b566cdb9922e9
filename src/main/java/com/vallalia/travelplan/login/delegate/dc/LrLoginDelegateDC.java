/*
 * Login request delegate for the "/user/login" endpoint. getParam turns positional arguments into
 * a JSON body with an encrypted password. get() maps the response JSON onto a UserInfo and marks
 * it with qunarUser(). setErrorCode swaps in a localized message for error code 10027.
 */
package com.vallalia.travelplan.login.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.JsonHelper;
import com.vallalia.travelplan.common.PasswordEncryptor;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.myinfo.model.UserInfo;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class LrLoginDelegateDC extends CmBaseDelegateDC<String, UserInfo> {

    public LrLoginDelegateDC(Context context) {
        super(context);
    }

    @Override
    protected String getCommonValueType() {
        return "/user/login";
    }

    /**
     * Expects the parameters in the order username, raw password, vcode, qnname, and reads all
     * four whenever the array is non-empty. A null or empty array yields a null body.
     */
    @Override
    public String getParam(String... params) {         
        String body = null;
        if (!ArrayUtility.isEmpty(params)) {
            ObjectNode con = JsonHelper.newObjectNode();

            con.put("username", params[0]);
            con.put("password", PasswordEncryptor.encrypt(params[1]));
            con.put("vcode", params[2]);
            con.put("qnname", params[3]);
            body = JsonHelper.toJson(con);            
        }

        return body;
    }

    /**
     * The error code is recorded from the node before parsing, even when the node is null. Any
     * mapping failure, and a null node, both produce a null UserInfo.
     */
    @Override
    public UserInfo get() {
        UserInfo ui = null;
        JsonNode node = getJsonObject();
        setErrorCode(node);

        if (node != null) {
            try {
                ui = JsonHelper.getMapper().treeToValue(node, UserInfo.class);
                if (ui != null) {
                	ui.qunarUser();
                }
            } catch (Exception e) {
                ui = null;
            }
        }

        return ui;
    }

    @Override
    public void setErrorCode(JsonNode json) {
        super.setErrorCode(json);
        // The base class sets the code and message first. Only code 10027 gets its message
        // replaced by the localized validation text.
        if (errorCode == 10027) {
            this.errorMsg = getContext().getString(R.string.lrLoginFailValidate);
        }
    }
}
