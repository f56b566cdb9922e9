/*
 * Comment screen for one itinerary, built on CtBaseActivity by overriding its hooks. The hooks
 * choose the list-request and post types, the adapters for comments and replies, and whether the
 * input box is shown. onCreate plays the slide-in animation and, when the input box is visible,
 * adds an invisible footer so the last rows are not covered. onBackPressed plays the slide-out
 * only while the list container is visible. Subclasses override the same hooks, and
 * getOverridePendingTransition lets them change or turn off both animations.
 */
package com.vallalia.travelplan.comment.control.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.adapter.CtAdapter;
import com.vallalia.travelplan.comment.adapter.CtBookAdapter;
import com.vallalia.travelplan.comment.adapter.CtBookReplyAdapter;
import com.vallalia.travelplan.comment.delegate.dc.CtGetDelegateDC;
import com.vallalia.travelplan.comment.delegate.dc.CtPostDelegateDC;
import com.vallalia.travelplan.comment.model.CtValue;

public class CtBookActivity extends CtBaseActivity
{

    /**
     * <p>
     * 进入行程评论界面。
     *
     * @param bookId  行程Id
     */
    public static void from(Context context, int bookId)
    {
        startCommentActivity(context, new CtValue(CtBookActivity.class, bookId, -1));
    }

    @Override
    protected int getCommonValueType()
    {
        // 默认请求列表类型
        return CtGetDelegateDC.GET_COMMENTS_BOOK;
    }

    @Override
    protected int postCommonValueType()
    {
        // 默认发送类型
        return CtPostDelegateDC.POST_COMMENT_BOOK;
    }

    @Override
    protected boolean isVisibleInputContainer()
    {
        return true;
    }

    @Override
    protected boolean isRequestFocusDidNoComment()
    {
        return true;
    }

    @Override
    protected CtAdapter getListAdapter()
    {
        return new CtBookAdapter(this, ctValue);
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
        // Runs after super.onCreate so the enter animation applies to this launch; the 0 means no
        // exit animation for the screen being left.
        overridePendingTransition(getOverridePendingTransition(true), 0);

        // 列表底部占位，避免被输入框遮挡
        if (isVisibleInputContainer() && ctListView != null)
        {
            // The footer carries the input box's background drawable but is INVISIBLE, so it takes
            // up room in the list without being drawn. The ctListView null check skips this for
            // layouts without a list.
            LinearLayout llBookFooter = new LinearLayout(getApplicationContext());
            llBookFooter.setBackgroundResource(R.drawable.atom_gl_ct_input_bg);
            llBookFooter.setVisibility(View.INVISIBLE);
            ctListView.addFooterView(llBookFooter);
        }
    }

    @Override
    public void onBackPressed()
    {
        // 返回
        super.onBackPressed();
        // 返回动画
        if (ctListContainer.isVisible())
        {
            // Set after super.onBackPressed; when the list container is not visible, no exit
            // transition is chosen here.
            overridePendingTransition(0, getOverridePendingTransition(false));
        }
    }

    @Override
    public void replyList(int position)
    {
        // The detail title is set before delegating, while CtCityActivity and CtSelfOutActivity
        // set theirs after the super call.
        setCmNavi(getString(R.string.atom_gl_ctDetail));
        super.replyList(position);
    }

    protected int getOverridePendingTransition(boolean enter)
    {
        // The same hook serves both directions: right_in for entering and right_out for leaving.
        // CtSelfOutActivity returns 0 here to turn both off.
        return enter ? R.anim.right_in : R.anim.right_out;
    }

}
