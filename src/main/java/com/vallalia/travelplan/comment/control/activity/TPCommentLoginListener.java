package com.vallalia.travelplan.comment.control.activity;

import android.content.Intent;
import android.view.View;

import com.vallalia.travelplan.myinfo.control.activity.LoginActivity;

/**
 * The login button shown instead of comments that need a login opens the login page.
 */
class TPCommentLoginListener implements View.OnClickListener {

    private final TPCommentActivity activity;

    TPCommentLoginListener(TPCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.getApplicationContext(), LoginActivity.class));
    }
}
