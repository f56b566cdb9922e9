/*
 * Receives the JSON a third-party login page passes through the WebView script bridge, saves it as
 * the logged-in user and picks the next login screen. Script calls get(String), which keeps the
 * text in jsonString; get() then parses it with getJsonObject and passes the node to setErrorCode
 * before isSuccess is read. On success the node becomes a UserInfo and empty fields are filled
 * from ext-prefixed keys. The user is then saved, and the delegate's activity is either finished
 * or sent on to another screen.
 */
package com.vallalia.travelplan.login.delegate;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.LogUtil;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.login.activity.LrBindQunarActivity;
import com.vallalia.travelplan.login.activity.LrSimpleLoginActivity;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import org.codehaus.jackson.node.ObjectNode;

/**
 * 第三方认证结果解析
 */
class AuthorityParser extends CmBaseDelegateDC<String, ObjectNode> {

    //内部结果变量
    protected String jsonString;

    public AuthorityParser(LrAuthorityDelegate authorityDelegate, Context context) {
        super(context);
        this.authorityDelegate = authorityDelegate;
    }

    final LrAuthorityDelegate authorityDelegate;

    @Override
    @JavascriptInterface
    public String toString() {
        return getClass().getSimpleName();
    }

    /**
     * Parses jsonString, not a server reply; a null or malformed string is caught and yields null.
     */
    @Override
    protected ObjectNode getJsonObject() {
        ObjectNode result = null;
        try {
            result = JsonUtil.getMapper().readValue(jsonString, ObjectNode.class);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * Builds no request: there is no body here, and getCommonValueType gives no path.
     */
    @Override
    public String getParam(String... params) {
        return null;
    }

    @Override
    protected String getCommonValueType() {
        return null;
    }

    @Override
    public ObjectNode get() {
        ObjectNode result = getJsonObject();
        setErrorCode(result);

        return result;
    }

    /**
     * Called by page script under the name registered in LrAuthorityDelegate; nothing follows
     * unless the result counts as a success.
     */
    @JavascriptInterface
    public void get(String json) {
        LogUtil.log("LrAuthorityDelegate::Json::%s", json);
        jsonString = json;

        ObjectNode result = get();
        if (isSuccess()) {
            //用户信息
            UserInfo userInfo = JsonUtil.fromJson(result, UserInfo.class);
            if (userInfo != null) {
                // An ext key fills its field only when that field is empty:
                // {"nickName":"","extNickName":"Ann"} gives "Ann", while a non-empty nickName
                // stays.
                if (StringUtil.isEmpty(userInfo.userId) && result.has("extUserId")) {
                    userInfo.userId = result.get("extUserId").getTextValue();
                }
                if (StringUtil.isEmpty(userInfo.nickName) && result.has("extNickName")) {
                    userInfo.nickName = result.get("extNickName").getTextValue();
                }
                if (StringUtil.isEmpty(userInfo.userName) && result.has("extUserName")) {
                    userInfo.userName = result.get("extUserName").getTextValue();
                }
                if (StringUtil.isEmpty(userInfo.imageUrl) && result.has("extImageUrl")) {
                    userInfo.imageUrl = result.get("extImageUrl").getTextValue();
                }
                // extGender, by contrast, overrides gender whenever it is present.
                if (result.has("extGender")) {
                    userInfo.gender = result.get("extGender").asInt();
                }
                userInfo.thirdUser();

                //存储信息
                UserInfoManager.getInstance().saveUserInfo(getContext(), userInfo);

                //检查是否绑定了去哪儿账号
                if (result.has("userId")) {
                    // The enclosing test reads the raw JSON, so a reply with only extUserId
                    // reaches the bind screen even though userId was filled from it; with userId
                    // present, an empty mobile opens the simple login.
                    if (StringUtil.isEmpty(userInfo.mobile)) {
                        LogUtil.log("LrAuthorityDelegate::Bind qunar only");
                        //只绑定了去哪儿，没有绑定手機
                        LrSimpleLoginActivity.fromSimple(authorityDelegate.activity, userInfo.userName, true);
                    } else {
                        LogUtil.log("LrAuthorityDelegate::Bind OK");
                        //绑定了手机，则结束Login即可
                        authorityDelegate.activity.finish();
                    }
                } else {
                    LogUtil.log("LrAuthorityDelegate::Bind nothing");
                    //没有绑定任何信息，需要绑定
                    LrBindQunarActivity.from(authorityDelegate.activity, userInfo.sessionKey);
                }
            }
        }
    }
}
