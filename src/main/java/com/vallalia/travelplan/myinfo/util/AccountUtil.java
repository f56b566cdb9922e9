package com.vallalia.travelplan.myinfo.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.BackendConfig;

/**
 * Helpers of the account screens: input text, mobile number check, third-party login addresses and
 * the base of a signed upload request.
 */
public class AccountUtil {

	/**
	 * The field's text without surrounding whitespace.
	 */
	public static String getText(EditText editText) {
		return editText.getText().toString().trim();
	}

	public static String getInputText(EditText editText) {
		return getText(editText);
	}

	/**
	 * An 11-digit mainland mobile number starting with 1.
	 */
	public static boolean isValidMobile(String mobile) {
		return mobile != null && mobile.trim().matches("1\\d{10}");
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The backend's OAuth client page that turns a QQ sign-in into an account of this app.
	 */
	public static String buildQqLoginUrl(Context context, String openId, String accessToken, long expires) {
		return Uri.parse(BackendConfig.apiUrl("oauth-client/qq/login")).buildUpon()
				.appendQueryParameter("openId", openId)
				.appendQueryParameter("accessToken", accessToken)
				.appendQueryParameter("expires", String.valueOf(expires))
				.build().toString();
	}

	public static String getBaiduLoginUrl(Context context) {
		return BackendConfig.apiUrl("oauth-client/baidu/login");
	}

	/**
	 * The backend's OAuth client page that turns a WeChat sign-in code into an account of this app.
	 */
	public static String buildWxLoginUrl(Context context, String code, String state) {
		return Uri.parse(BackendConfig.apiUrl("oauth-client/weixin/login")).buildUpon()
				.appendQueryParameter("code", code)
				.appendQueryParameter("state", state)
				.build().toString();
	}

	/**
	 * The backend's OAuth client page (the Weibo redirect address) that turns a Weibo sign-in into an
	 * account of this app; the values Weibo handed back go along as query parameters.
	 */
	public static String buildSinaLoginUrl(Context context, Bundle values) {
		Uri.Builder builder = Uri.parse(BackendConfig.apiUrl("oauth-client/sina/login")).buildUpon();
		for (String key : values.keySet()) {
			builder.appendQueryParameter(key, String.valueOf(values.get(key)));
		}
		return builder.build().toString();
	}

	/**
	 * The outer object of a "jsonrequest": the answer format, and the session key when withSession.
	 */
	public static JSONObject buildRequestJson(Context context, boolean withSession, String format) {
		JSONObject json = new JSONObject();
		json.put("format", format);
		if (withSession) {
			json.put("session_key", UserInfoManager.getSessionKey(context));
		}
		return json;
	}

}
