package com.vallalia.travelplan.comment.control.helper;

import android.app.Activity;

import com.vallalia.travelplan.comment.control.login.LoginRequester;

/**
 * Another name for LoginRequester: opens the login page from a comment window's host.
 */
public class CommentLoginLauncher {

    public static void launch(Activity activity) {
        LoginRequester.requestLogin(activity);
    }
}
