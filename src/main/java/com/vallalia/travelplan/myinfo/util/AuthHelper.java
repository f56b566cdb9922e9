package com.vallalia.travelplan.myinfo.util;

import android.content.Context;
import android.widget.TextView;

/**
 * Third-party sign-in addresses and input text for the login screens; the same work as
 * AccountUtil.
 */
public class AuthHelper {

	public static String getQqAuthUrl(Context context, String openId, String accessToken, long expires) {
		return AccountUtil.buildQqLoginUrl(context, openId, accessToken, expires);
	}

	public static String getBaiduAuthUrl(Context context) {
		return AccountUtil.getBaiduLoginUrl(context);
	}

	public static String getWxAuthUrl(Context context, String code, String state) {
		return AccountUtil.buildWxLoginUrl(context, code, state);
	}

	/**
	 * The field's text without surrounding whitespace.
	 */
	public static String textOf(TextView textView) {
		return textView.getText().toString().trim();
	}
}
