package com.vallalia.travelplan.comment.control.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.model.TPCommentAdapter;
import com.vallalia.travelplan.comment.model.bean.TPDataComment;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;

import java.util.ArrayList;

/**
 * Opens straight onto the reply thread of one comment passed in the intent under KEY_UNDER_CLICK,
 * and finishes at once if that comment is absent. The reply list is rebuilt from scratch, with the
 * comment itself included only when it is top-level. A new adapter is bound, the reply panel
 * slides in with the loading mask, and a refresh fetches the replies. Back simply finishes.
 */
public class TPCommentReplyActivity extends TPCommentMyActivity {

    /** 用于显示被回复点击的评论 */
    public static final String KEY_UNDER_CLICK = "under_click";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(KEY_UNDER_CLICK)) {
            yUnderClickedComment = (TPDataComment) getIntent().getExtras().getSerializable(KEY_UNDER_CLICK);
            if (yUnderClickedComment == null) {
                finish();
                return;
            }
            // The inherited list is cleared and replaced, so no rows from an earlier thread
            // remain.
            CollectionUtil.clear(yCommentReplyList);
            yCommentReplyList = null;
            yCommentReplyList = new ArrayList<TPDataComment>();
            // A parent id of 0 marks a top-level comment, which is shown as the head of its own
            // thread; a reply is left out of the list.
            if (yUnderClickedComment.getParentId() == 0) {
                yCommentReplyList.add(yUnderClickedComment);
            }
            yCommentReplyAdapter = new TPCommentAdapter(getApplicationContext(), getCommentReplyDelegateVC());
            yCommentReplyAdapter.setCommentList(yCommentReplyList);
            yCommentReplyAdapter.setCommentEditText(yCommentInputText);
            yCommentReplyListView.setAdapter(yCommentReplyAdapter);
            yCommentReplyListContainer.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.comment_right_in));
            yCommentReplyListContainer.setVisibility(View.VISIBLE);
            setLoadingMaskViewVisible(true);
            // Position 0 and the refresh that follows load the thread for the comment just set.
            yCommentListOnClickPosition = 0;
            onHeaderRefresh();
            if (yCommentInputText != null) {
                yCommentInputText.clearFocus();
                // The input is unfocused and hidden, so the thread opens for reading.
                yCommentInputText.invisible();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly rather than switching tabs, as the parent's back does.
        finish();
    }
}
