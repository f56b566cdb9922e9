package com.vallalia.travelplan.comment.control.login;

import android.app.Activity;
import android.content.Intent;

import com.vallalia.travelplan.myinfo.control.activity.LoginActivity;

/**
 * Opens the login page from the comment windows, started by the activity that hosts them.
 */
public class LoginRequester {

    public static void requestLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
