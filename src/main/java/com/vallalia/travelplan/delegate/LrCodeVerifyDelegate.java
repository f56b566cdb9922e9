/*
 * Verifies a login code through /user/codeVerify with a body built by CodeVerifyBuilder. On
 * success it returns the parsed UserInfo, passed through the same user call the login delegate
 * makes.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.myinfo.model.UserInfo;

import org.codehaus.jackson.node.ObjectNode;

public class LrCodeVerifyDelegate extends CmBaseDelegateDC<CodeVerifyBuilder,UserInfo>{

    protected CodeVerifyBuilder builder;

    LrCodeVerifyDelegate(Context context){
        super(context);
    }

    @Override
    public String getParam(CodeVerifyBuilder... datas) {
        // Only the first builder is serialized and kept; an empty or null array gives a null body.
        return ArrayUtility.isNullOrEmpty( datas ) ? null : JsonUtil.toJson( (builder = datas[0]).build() );
    }

    @Override
    protected String getCommonValueType() {
        return "/user/codeVerify";
    }

    @Override
    public UserInfo get() {
        UserInfo userInfo = null;
        ObjectNode obj = getJsonObject();
        setErrorCode( obj );
        // The assignment sits inside the condition, so mapping happens only on success, and the
        // follow-up call is skipped when mapping gives null.
        if( isSuccess() && null !=  ( userInfo = JsonUtil.fromJson( obj, UserInfo.class ) ) ){
            userInfo.qunarUser();
        }
        return userInfo;
    }

}
