/*
 * Shows a resource's comments on a full screen with the input visible from the start and left
 * visible after posting. Its onClick handles only the post button: it checks the text, sends the
 * user to login if no user id is stored, and otherwise starts a new post request. A tag on the
 * input switches the post into a reply to that comment. The result comes back to this activity as
 * the network delegate.
 */
package com.vallalia.travelplan.comment.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.delegate.dc.TPCommentGetDelegateDC;
import com.vallalia.travelplan.comment.delegate.dc.TPCommentPostDelegateDC;
import com.vallalia.travelplan.comment.delegate.vc.AbstractTPCommentDelegateVC;
import com.vallalia.travelplan.comment.delegate.vc.TPCommentFullDelegateVC;
import com.vallalia.travelplan.comment.delegate.vc.TPCommentFullReplyDelegateVC;
import com.vallalia.travelplan.myinfo.control.activity.LoginActivity;
import com.vallalia.travelplan.myinfo.model.UserManager;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.StringUtil;

public class TPCommentFullScrActivity extends TPCommentActivity {

    @Override
    protected AbstractTPCommentDelegateVC getCommentDelegateVC() {
        return new TPCommentFullDelegateVC(getApplicationContext());
    }

    @Override
    protected AbstractTPCommentDelegateVC getCommentReplyDelegateVC() {
        return new TPCommentFullReplyDelegateVC(getApplicationContext());
    }

    @Override
    protected int getCommonValueType() {
        return TPCommentGetDelegateDC.GET_COMMENTS_ELEMENT;
    }
    @Override
    protected int postCommonValueType() {
        return TPCommentPostDelegateDC.POST_COMMENT_ELEMENT;
    }
    @Override
    protected boolean isInVisibleInputWhenPostComment() {
        return false;
    }

    @Override
    protected boolean isVisibleInputWhenCreated() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // super.onClick is not called here, so any other click that reaches this handler is
        // ignored.
        switch (view.getId()) {
            case R.id.yCommentPost:
                if (yCommentInputText != null) {
                    // The empty check runs on trimmed text, but the length limit runs on raw text,
                    // so 299 letters plus a trailing space is rejected at length 300.
                    String txt = String.valueOf(yCommentInputText.getText()).trim();
                    if (StringUtil.isEmpty(txt)) {
                        Toast.makeText(getApplicationContext(), R.string.tp_comment_msg_empty_content, Toast.LENGTH_SHORT).show();
                    } else if (yCommentInputText.getText().length() >= 300) {
                        Toast.makeText(getApplicationContext(), R.string.tp_comment_msg_error_extra_word, Toast.LENGTH_SHORT).show();
                    } else {

                        if (StringUtil.isEmpty(UserManager.getUserId(getApplicationContext()))) {
                            // The post button is tagged -1 before the login screen opens, which
                            // marks the pending post that the user was sent to log in for.
                            view.setTag(Integer.valueOf(-1));
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        } else {
                            // Any earlier post request is released first, so only one post
                            // delegate is live at a time.
                            ReleaseUtil.release(yCommentPostDelegateDC);
                            yCommentPostDelegateDC = null;
                            setLoadingMaskViewVisible(true);
                            int type = yCommentExtra.getResourceID();
                            int resourceType = postCommonValueType();
                            // A tag on the input holds the id of the comment being replied to; it
                            // replaces the resource id and turns the request into a reply post.
                            if (yCommentInputText.getTag() != null) {
                                type = (Integer) yCommentInputText.getTag();
                                resourceType = TPCommentPostDelegateDC.POST_COMMENT_REPLY;
                            }
                            view.setTag(null);
                            yCommentPostDelegateDC = new TPCommentPostDelegateDC(getApplicationContext(), resourceType);
                            yCommentPostDelegateDC.setNetworkDelegateInterface(this);
                            // Parameters go in a fixed order: target id, raw input text, resource
                            // type id.
                            yCommentPostDelegateDC.execute(
                                    String.valueOf(type),
                                    String.valueOf(yCommentInputText.getText()),
                                    String.valueOf(yCommentExtra.getResourceTypeID()));
                        }
                    }
                }
            default:
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (yCommentInputText != null) {
            // The input here is droppable and dropped down, then hidden until it is needed.
            yCommentInputText.setDropable(true);
            yCommentInputText.dropDown(true);
            yCommentInputText.invisible();
            yCommentInputText.invisiblePopPush(false);
        }
    }
}
