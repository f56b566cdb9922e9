/*
 * Fetches the user profile from /user/info with a body built by UserInfoBuilder, and maps the
 * reply to UserInfo when isSuccess reports success.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.myinfo.model.UserInfo;

import org.codehaus.jackson.node.ObjectNode;

public class GlUserInfoDelegate extends CmBaseDelegateDC<UserInfoBuilder,UserInfo>{

    /**
     * Holds the builder from the last getParam call.
     */
    protected UserInfoBuilder builder;

    public GlUserInfoDelegate(Context context) {
        super(context);
    }

    @Override
    public String getParam(UserInfoBuilder... datas) {
        return ArrayUtility.isNullOrEmpty(datas) ? null : JsonUtil.toJson( (builder = datas[0]).build() );
    }

    @Override
    protected String getCommonValueType() {
        return "/user/info";
    }

    @Override
    public UserInfo get() {
        ObjectNode obj = getJsonObject();
        setErrorCode( obj );
        // A failed reply returns null; the error code stays readable from the delegate.
        return isSuccess() ? JsonUtil.fromJson( obj, UserInfo.class ) : null;
    }

}
