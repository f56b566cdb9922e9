/*
 * Logs in through /user/appLogin with a body built by LoginBuilder. getParam must run before get,
 * because get branches on the stored builder's loginType. Only loginType 4 yields a UserInfo, and
 * a failed type-4 reply can leave a mobile number for the caller.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.myinfo.model.UserInfo;

import org.codehaus.jackson.node.ObjectNode;

public class LrAppLoginDelegate extends CmBaseDelegateDC<LoginBuilder,UserInfo>{

    protected LoginBuilder builder;

    /**
     * Filled from the reply's data field when a type-4 login fails; read through mobile().
     */
    protected String mobile;

    LrAppLoginDelegate(Context context){
        super( context );
    }

    @Override
    public String getParam(LoginBuilder... datas) {
        return ArrayUtility.isNullOrEmpty(datas)? null : JsonUtil.toJson((builder = datas[0]).build());
    }

    @Override
    protected String getCommonValueType() {
        return "/user/appLogin";
    }

    @Override
    public UserInfo get() {
        UserInfo userInfo = null;
        ObjectNode obj = getJsonObject();
        setErrorCode( obj );
        // For any loginType other than 4, the reply is not mapped and get returns null.
        switch ( builder.loginType ){
            case 4 :
                if( isSuccess() ){
                    if( null != ( userInfo = JsonUtil.fromJson( obj, UserInfo.class ) ) ){
                        userInfo.qunarUser();
                    }
                }else if( obj.has( "data" ) ){
                    mobile = obj.get( "data" ).asText();
                }
                break;
        }
        return userInfo;
    }

    /**
     * True only when a builder has been stored and its loginType is 2.
     */
    public boolean isDynamic(){
        return null != builder && builder.loginType == 2;
    }

    public String mobile(){
        return mobile;
    }
}
