package com.vallalia.travelplan.login.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.login.activity.LoginActivity;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;

/**
 * Asks whether someone is logged in. The check* calls send a logged-out user to the login screen
 * (LoginActivity, request 21); the screen that asked gets result 211 in onActivityResult when the
 * login succeeded and resumes from there.
 */
public class LoginChecker {

    /** Whether someone is logged in; no screen is opened. */
    public static boolean isLogin() {
        return isLoggedIn(TravelApplication.getContext());
    }

    /**
     * true when logged in; asked by a screen (an Activity) for a logged-out user, it opens the
     * login screen (as checkLogin) and returns false.
     */
    public static boolean isLogin(Context context) {
        return context instanceof Activity ? checkLogin((Activity) context) : isLoggedIn(context);
    }

    public static boolean isLoggedIn(Context context) {
        return context != null && !TextUtils.isEmpty(UserInfoManager.getInstance().getSessionKey(context));
    }

    public static boolean isLoggedIn(Fragment fragment) {
        return isLoggedIn(fragment.getActivity());
    }

    /** true when logged in; otherwise opens the login screen and returns false. */
    public static boolean checkLogin(Activity activity) {
        if (isLoggedIn(activity)) {
            return true;
        }
        if (activity != null) {
            LoginActivity.from(activity, null);
        }
        return false;
    }

    public static boolean check(Activity activity) {
        return checkLogin(activity);
    }

    public static boolean ensureLogin(Activity activity) {
        return checkLogin(activity);
    }

    public static boolean startLoginIfNeeded(Activity activity) {
        return checkLogin(activity);
    }

    /**
     * Opens the login screen for the fragment when no one is logged in (the fragment gets result
     * 211 on request 21); true when it was opened, false when the caller can go on at once.
     */
    public static boolean startLoginIfNeeded(Fragment fragment) {
        if (fragment.getActivity() == null || isLoggedIn(fragment.getActivity())) {
            return false;
        }
        fragment.startActivityForResult(new Intent(fragment.getActivity(), LoginActivity.class), 21);
        return true;
    }

    public static boolean checkLoginWithCallId(Activity activity) {
        return checkLogin(activity);
    }
}
