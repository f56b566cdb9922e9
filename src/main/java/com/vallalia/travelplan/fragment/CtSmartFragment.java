/*
 * Book-style comment list whose send action either starts a new top-level comment or answers an
 * existing one.
 */
package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.login.delegate.LoginChecker;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.module.CommentModule;

public class CtSmartFragment extends CtBookFragment {

    @Override
    public void onSendClick(int replyId, String content) {
        // Nothing is posted unless the login check passes.
        if (!LoginChecker.check(pGetActivity())) {
            return;
        }
        // A replyId of 0 means there is no target, so a new comment is posted on ctValue.id tagged
        // "smart"; any other value is sent as a reply to that id.
        if (replyId == 0) {
            CommentModule module = HttpMethods.COMMENT();
            int id = ctValue.id;
            UserInfoManager.getInstance();
            cOnCreateDataMethod(module.postCommentAddBookComment(id, content, "smart",
                    UserInfoManager.getUserToken(TravelApplication.getAppContext())));
        } else {
            CommentModule module = HttpMethods.COMMENT();
            UserInfoManager.getInstance();
            cOnCreateDataMethod(module.postCommentAddReply(replyId, content, UserInfoManager
                    .getUserToken(TravelApplication.getAppContext())));
        }
    }
}
