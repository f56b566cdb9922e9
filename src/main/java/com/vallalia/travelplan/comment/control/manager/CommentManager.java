package com.vallalia.travelplan.comment.control.manager;

import android.app.Activity;

import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.myplan.control.ProposalManager;
import com.vallalia.travelplan.myplan.control.activity.MyPlanActivity;

/**
 * Re-reads the new comment and proposal counts shown on the "my" tabs after a tab reloads its
 * data. Does nothing for signed-out users.
 */
public final class CommentManager {

    private CommentManager() {
    }

    public static void checkComment(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String userId = UserInfoManager.getUserId(activity.getApplicationContext());
        if (userId == null || userId.length() == 0) {
            return;
        }
        ProposalManager.getInstance(activity.getApplicationContext()).refreshProposalCount();
        MyPlanActivity.refreshTabCounts();
    }
}
