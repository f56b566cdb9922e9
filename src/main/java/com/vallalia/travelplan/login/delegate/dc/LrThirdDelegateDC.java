/*
 * Finishes a third-party login from JSON handed to get(String). The text is parsed and checked
 * through setErrorCode and isSuccess, then turned into a UserInfo. That user is saved together
 * with the access token, the expiry and the oauthType given at construction. The owning activity
 * receives result 211, or -1000 when the reply yields no user or is not a success; in the second
 * case errorMsg is also shown.
 */
package com.vallalia.travelplan.login.delegate.dc;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.LogUtil;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

import org.codehaus.jackson.node.ObjectNode;

public class LrThirdDelegateDC extends CmBaseDelegateDC<String, ObjectNode> {

    //Activity
    protected CmBaseActivity cmBaseActivity;
    //内部结果变量
    protected String jsonString;
    //三方信息
    protected int oauthType;

    /**
     * The activity must not be null, since its application context is taken at once.
     */
    public LrThirdDelegateDC(CmBaseActivity activity, int oauthType) {
        super(activity.getApplicationContext());
        this.cmBaseActivity = activity;
        this.oauthType = oauthType;
    }

    /**
     * Parses the stored jsonString; a null or malformed string is caught and yields null.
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
     * No request is built: there is no body, and getCommonValueType gives no path.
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
     * 设置JSon数据，已得到相应的对象
     *
     * @param json json数据
     */
    public void get(String json) {
        LogUtil.log("LrThirdDelegateDC::body json == %s", json);

        jsonString = json;
        ObjectNode result = get();
        if (isSuccess()) {
            //用户信息
            UserInfo userInfo = JsonUtil.fromJson(result, UserInfo.class);
            if (userInfo != null) {
                // Plain keys win over ext ones here, and the field is overwritten even when
                // already mapped: {"userId":"7","extUserId":"9"} keeps "7", while
                // {"extUserId":"9"} alone gives "9".
                if (result.has("userId")) {
                    userInfo.userId = result.get("userId").getTextValue();
                } else if (result.has("extUserId")) {
                    userInfo.userId = result.get("extUserId").getTextValue();
                }
                if (result.has("nickName")) {
                    userInfo.nickName = result.get("nickName").getTextValue();
                } else if (result.has("extNickName")) {
                    userInfo.nickName = result.get("extNickName").getTextValue();
                }
                if (result.has("userName")) {
                    userInfo.userName = result.get("userName").getTextValue();
                } else if (result.has("extUserName")) {
                    userInfo.userName = result.get("extUserName").getTextValue();
                }
                userInfo.thirdUser();

                //存储信息
                UserInfoManager.getInstance().saveUserInfo(cmBaseActivity.getApplicationContext(), userInfo);

                //存储session里面的东西
                int expireDate = result.has("expireTime") ? result.get("expireTime").asInt() : 0;
                // A missing expireTime saves 0, and a missing accessToken saves null.
                String accessToken = result.has("accessToken") ? result.get("accessToken").getTextValue() : null;
                UserInfoManager.getInstance();
                UserInfoManager.saveThirdUser(cmBaseActivity.getApplicationContext(),
                        accessToken, expireDate, oauthType);
                //通知结果
                cmBaseActivity.setResult(211);
            } else {
                cmBaseActivity.setResult(-1000);
            }
        } else {
            cmBaseActivity.setResult(-1000);
            cmBaseActivity.showToast(errorMsg);
        }
        // Reached on every path, so the activity closes after any reply.
        cmBaseActivity.finish();
    }

}
