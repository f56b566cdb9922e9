/*
 * Reply screen for one comment. from starts it in a new task, with the CtValue and the CtComment
 * passed as intent extras. onCreate reads the comment back, hides the list container and calls
 * onHeaderRefresh, or finishes when no comment was passed. onClick runs only if LoginChecker
 * allows it: it cancels any running post task, builds a new one through commentPostDelegateDC, and
 * sends the target id, the input text and the resource type id. Both the reply-fetch task and the
 * post task get ctValue.isNewApi.
 */
package com.vallalia.travelplan.comment.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vallalia.travelplan.comment.adapter.CtAdapter;
import com.vallalia.travelplan.comment.adapter.CtBookAdapter;
import com.vallalia.travelplan.comment.adapter.CtBookReplyAdapter;
import com.vallalia.travelplan.comment.delegate.dc.CtGetDelegateDC;
import com.vallalia.travelplan.comment.delegate.dc.CtPostDelegateDC;
import com.vallalia.travelplan.comment.model.CtComment;
import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.common.util.TaskUtility;
import com.vallalia.travelplan.login.delegate.LoginChecker;

/**
 * <p>
 * 回复评论。
 *
 */
public class CtReplyActivity extends CtBaseActivity
{

    /**
     * <p>
     * 从任意界面中进入评论回复界面。
     */
    public static void from(Context context, CtValue value, CtComment comment)
    {
        Intent intent = new Intent(context, CtReplyActivity.class);
        // NEW_TASK lets a context that is not an activity start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_VALUE", value);
        // onCreate reads the comment back under this same key, so the two strings must change
        // together.
        intent.putExtra("EXTRA_COMMENT_RESOURCE", comment);
        context.startActivity(intent);
    }

    @Override
    protected int getCommonValueType()
    {
        // 默认请求列表类型
        return CtGetDelegateDC.GET_COMMENTS_ELEMENT;
    }

    @Override
    protected int postCommonValueType()
    {
        // 默认请求发送回复类型
        return CtPostDelegateDC.POST_COMMENT_ELEMENT;
    }

    @Override
    protected boolean isRequestCommentListDidLoad()
    {
        return false;
    }

    @Override
    protected boolean isRequestCommentDidPost()
    {
        return true;
    }

    @Override
    protected boolean isVisibleInputContainer()
    {
        return false;
    }

    @Override
    protected CtAdapter getListAdapter()
    {
        return new CtBookAdapter(getApplicationContext(), ctValue);
    }

    @Override
    protected CtAdapter getReplyAdapter()
    {
        return new CtBookReplyAdapter(getApplicationContext(), ctValue);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setCmNavi(ctValue.title);
        // The comment is stored as a Serializable extra by from and cast back here.
        currentComment = (CtComment) getIntent().getSerializableExtra("EXTRA_COMMENT_RESOURCE");

        if (currentComment != null)
        {
            ctListContainer.hide();
            onHeaderRefresh();
        }
        else
        {
            // Without a comment there is nothing to reply to, so the screen closes.
            finish();
        }
    }

    @Override
    public void onClick(View v)
    {   //判断用户是否登陆,检查过程如遇登陆,相关操作自动进行
        if(LoginChecker.checkLogin(this))
        {
            // Clears the flag that a failed login check leaves on the button.
            v.setTag(null);
            int commentId = ctValue.id;
            int commentSubType = postCommonValueType();
            // A non-null tag on the input must be an Integer comment id. It replaces ctValue.id as
            // the target and switches the post type to 3; without it the default element type is
            // posted to ctValue.id.
            if (ctInputText != null && ctInputText.getTag() != null)
            {
                commentId = (Integer) ctInputText.getTag();
                commentSubType = 3;
            }
            setLockUpContainerVisible(true);
            // The earlier post task is cancelled and dropped before commentPostDelegateDC assigns
            // the new ctPostDelegateDC used by execute, so only one post is in flight.
            TaskUtility.cancel(ctPostDelegateDC);
            ctPostDelegateDC = null;
            commentPostDelegateDC(commentSubType);
            ctPostDelegateDC.execute(String.valueOf(commentId), String.valueOf(ctInputText.getText()), String.valueOf(ctValue.resourceTypeID));
        }
        else
        {   //如果用户点击发送按钮时没有进行登陆操作,在切换回此页面是重置点击状态,使登陆后按钮不直接发送
            v.setTag(true);
        }

    }

    @Override
    protected void commentGetReplyDelegateDC()
    {
        super.commentGetReplyDelegateDC();
        // isNewApi is copied after super builds the task, so super must be called first; the same
        // holds in commentPostDelegateDC.
        ctGetReplyDelegateDC.setNewApi(ctValue.isNewApi);
    }

    @Override
    protected void commentPostDelegateDC(int issueCommentType)
    {
        super.commentPostDelegateDC(issueCommentType);
        ctPostDelegateDC.setNewApi(ctValue.isNewApi);
    }

    @Override
    public void onBackPressed()
    {
        // Finishes directly instead of running the base back handling.
        finish();
    }
}
