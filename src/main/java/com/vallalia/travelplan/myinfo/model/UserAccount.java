package com.vallalia.travelplan.myinfo.model;

import android.content.Context;

/**
 * Another name for the logged-in user store, used by the note, comment and community screens; the
 * user itself is kept by UserInfoManager.
 */
public class UserAccount {

	private static final UserAccount INSTANCE = new UserAccount();

	public static UserAccount getInstance() {
		return INSTANCE;
	}

	public UserInfo getUserInfo(Context context) {
		return UserInfoManager.getInstance().getUserInfo(context);
	}

	public String getUserId(Context context) {
		return UserInfoManager.getInstance().getUserId(context);
	}

	public String getUserName(Context context) {
		return UserInfoManager.getInstance().getUserName(context);
	}

	public String getSessionKey(Context context) {
		return UserInfoManager.getInstance().getSessionKey(context);
	}

	public String getToken(Context context) {
		return UserInfoManager.getInstance().getToken(context);
	}

	public String getUserToken(Context context) {
		return UserInfoManager.getInstance().getUserToken(context);
	}

	/**
	 * Hands the logged-in user's cookies to the web views of the given screen.
	 */
	public void register(Context context) {
		UserInfoManager.getInstance().syncCookie(context);
	}

}
