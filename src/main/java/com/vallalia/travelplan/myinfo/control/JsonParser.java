/*
 * Turns the JSON answer of a third-party login into a stored user and a result code for
 * ThirdPartyOauthActivity. parseLoginJson presets the failure code -1000 and raises it to 1000
 * only after the user and access token have been saved, then finishes the activity. An answer with
 * errorCode shows its errorMsg and still ends as -1000.
 */
package com.vallalia.travelplan.myinfo.control;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.login.activity.LrBindQunarActivity;
import com.vallalia.travelplan.myinfo.control.activity.ThirdPartyOauthActivity;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserManager;
import com.vallalia.travelplan.travelplan.util.JsonUtil;
import com.vallalia.travelplan.travelplan.util.StringUtil;

public class JsonParser {
	private static final String TAG = JsonParser.class.getSimpleName();
	/**
	 * The activity receives the result code and is finished here; its application context is also
	 * used for both saves.
	 */
	private ThirdPartyOauthActivity activity;
	/**
	 * Passed unchanged to UserManager.saveAccessToken, so the token is stored under the
	 * third-party type that started the login.
	 */
	private int oauthType;

	public JsonParser(ThirdPartyOauthActivity activity, int type) {
		this.activity = activity;
		this.oauthType = type;
	}

	/**
	 * 解析JSON. An answer without userId goes to binding and leaves the activity open.
	 */
	public void parseLoginJson(String json) {
		// Preset so that empty input, a null parse result or an errorCode answer all reach
		// finish() with -1000; the binding branch returns with this code set but without finish().
		activity.setResult(-1000);
		if (!StringUtil.isEmpty(json)) {
			JSONObject jsonObject = JSON.parseObject(json);
			if (jsonObject != null) {
				if (jsonObject.containsKey("errorCode")) {
					ToastUtil.show(activity,
							JsonUtil.getString(jsonObject, "errorMsg", null));
				} else if (!jsonObject.containsKey("userId")) {
					// An outside account not bound to an account of the app yet (no userId): it is
					// bound first, as LrStrangerActivity's routes do; ThirdPartyOauthActivity
					// answers when the binding closes.
					LrBindQunarActivity.from(activity, JsonUtil.getString(jsonObject, "sessionKey", null));
					return;
				} else {
					String extUserName = null, extNickName = null, extUserId = null;
					UserInfo mUserInfo = new UserInfo();

					// Name and nick name each prefer the plain key and fall back to the
					// ext-prefixed key, so either answer format fills the UserInfo.
					if (jsonObject.containsKey("userName")) {
						extUserName = JsonUtil.getString(jsonObject,
								"userName", null);
					} else {
						extUserName = JsonUtil.getString(jsonObject,
								"extUserName", null);
					}
					mUserInfo.setUserName(extUserName);

					if (jsonObject.containsKey("nickName")) {
						extNickName = JsonUtil.getString(jsonObject,
								"nickName", null);
					} else {
						extNickName = JsonUtil.getString(jsonObject,
								"extNickName", null);
					}
					mUserInfo.setNickName(extNickName);

					if (jsonObject.containsKey("userId")) {
						extUserId = JsonUtil.getString(jsonObject, "userId",
								null);
					} else {
						extUserId = JsonUtil.getString(jsonObject, "extUserId",
								null);
					}
					mUserInfo.setUserId(extUserId);

					mUserInfo.setEmail(JsonUtil.getString(jsonObject,
							"extEmail", null));
					mUserInfo.setGender(JsonUtil.getInt(jsonObject,
							"extGender", 0));
					mUserInfo.setMobile(JsonUtil.getString(jsonObject,
							"extMobile", null));
					mUserInfo.setSessionKey(JsonUtil.getString(jsonObject,
							"sessionKey", null));
					// 2 marks a third-party login; LoginActivity stores 1 for a name-and-password
					// login.
					mUserInfo.setLoginType(2);
					UserManager.getInstance().saveUser(
							activity.getApplicationContext(), mUserInfo);

					String accessToken = JsonUtil.getString(jsonObject,
							"accessToken", null);
					// A missing expireTime is saved as 0.
					int expiresIn = JsonUtil.getInt(jsonObject, "expireTime", 0);
					UserManager.saveAccessToken(
							activity.getApplicationContext(), accessToken,
							expiresIn, oauthType);

					// Set only after both saves have been called, so LoginActivity reports success
					// only for a stored user.
					activity.setResult(1000);
				}
			}
		}
		activity.finish();
	}
}
