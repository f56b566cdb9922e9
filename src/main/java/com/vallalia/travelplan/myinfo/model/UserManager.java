package com.vallalia.travelplan.myinfo.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The older screens' name for the logged-in user store. The user and the feedback contact are kept
 * by UserInfoManager; this adds the third-party access token the older screens keep.
 */
public class UserManager {

	private static final String PREFS = "user_manager";

	private static final UserManager INSTANCE = new UserManager();

	public static UserManager getInstance() {
		return INSTANCE;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static UserInfo getUserInfo(Context context) {
		return UserInfoManager.getInstance().getUserInfo(context);
	}

	public static UserInfo getUser(Context context) {
		return getUserInfo(context);
	}

	public static UserInfo getCurrentUser(Context context) {
		return getUserInfo(context);
	}

	public static String getUserId(Context context) {
		return UserInfoManager.getInstance().getUserId(context);
	}

	public static String getUserName(Context context) {
		return UserInfoManager.getInstance().getUserName(context);
	}

	public static String getLoginName(Context context) {
		return getUserName(context);
	}

	public static String getSessionKey(Context context) {
		return UserInfoManager.getInstance().getSessionKey(context);
	}

	public static String getUserToken(Context context) {
		return UserInfoManager.getInstance().getUserToken(context);
	}

	public static String getToken(Context context) {
		return UserInfoManager.getInstance().getToken(context);
	}

	public static void saveUser(Context context, UserInfo userInfo) {
		UserInfoManager.getInstance().saveUserInfo(context, userInfo);
	}

	public static void saveUserInfo(Context context, UserInfo userInfo) {
		saveUser(context, userInfo);
	}

	public static void logout(Context context) {
		prefs(context).edit().remove("access_token").remove("expires_in").remove("oauth_type").commit();
		UserInfoManager.getInstance().logout(context);
	}

	public static String getContact(Context context) {
		return UserInfoManager.getInstance().getContact(context);
	}

	public static void saveContact(Context context, String contact) {
		UserInfoManager.getInstance().setContact(context, contact);
	}

	/**
	 * Keeps the third-party token of the last OAuth login, with its lifetime in seconds and the
	 * login type it came from.
	 */
	public static void saveAccessToken(Context context, String accessToken, int expiresIn, int oauthType) {
		prefs(context).edit().putString("access_token", accessToken).putInt("expires_in", expiresIn)
				.putInt("oauth_type", oauthType).commit();
	}

}
