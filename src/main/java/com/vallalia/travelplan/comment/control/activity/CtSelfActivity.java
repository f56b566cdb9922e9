/*
 * Lists the current user's own comments with the input box hidden and the writer control off. A
 * long press stores the row in currentPosition and opens the context menu, and the menu items act
 * on the comment at that row: reply fills the input hint and tag, comment detail opens the reply
 * list, and plan detail opens the itinerary in BkMainActivity. Every header refresh also sends a
 * MiClearMsgDelegateDC to clear unread messages. release unregisters the list from the context
 * menu.
 */
package com.vallalia.travelplan.comment.control.activity;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.adapter.CtAdapter;
import com.vallalia.travelplan.comment.adapter.CtBaseReplyAdapter;
import com.vallalia.travelplan.comment.adapter.CtSelfAdapter;
import com.vallalia.travelplan.comment.delegate.dc.CtGetDelegateDC;
import com.vallalia.travelplan.comment.delegate.dc.CtPostDelegateDC;
import com.vallalia.travelplan.comment.model.CtComment;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.util.StringUtility;
import com.vallalia.travelplan.myinfo.delegate.dc.MiClearMsgDelegateDC;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.myplan.dao.PlanItemDao;
import com.vallalia.travelplan.travelplan.control.activity.BkMainActivity;

public class CtSelfActivity extends CtBaseActivity implements AdapterView.OnItemLongClickListener
{

    /**
     * Row chosen by the last long press. It is set in onItemLongClick before the menu is shown,
     * because both menu methods read the comment at this position.
     */
    private int currentPosition;
    
    @Override
    protected int getCommonValueType()
    {
        return CtGetDelegateDC.GET_COMMENTS_MY;
    }
    
    @Override
    protected int postCommonValueType()
    {
        return CtPostDelegateDC.POST_COMMENT_BOOK;
    }
    
    @Override
    protected boolean isUnderLoginToLoadComments()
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
        return new CtSelfAdapter(this, ctValue);
    }
    
    @Override
    protected CtAdapter getReplyAdapter()
    {
        return new CtBaseReplyAdapter(getApplicationContext(), ctValue);
    }

    @Override
    protected int stringReDidNoComment()
    {
        // When no user id is stored, the empty-list text is the login-lack string; otherwise it is
        // the message-lack string.
        return StringUtility.isEmpty(UserInfoManager.getUserId(getApplicationContext())) ? R.string.atom_gl_ctLackLogin : R.string.atom_gl_ctLackMsg;
    }

    @Override
    public void release()
    {
        // Undoes the registerForContextMenu call from onCreate before the base release.
        if (ctListView != null)
            unregisterForContextMenu(ctListView);

        super.release();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (ctInputText != null)
        {
            ctInputText.setWriterVisible(false);
        }

        if (ctListView != null)
        {
            // Registering is what lets showContextMenu in onItemLongClick open the menu built in
            // onCreateContextMenu.
            registerForContextMenu(ctListView);
            ctListView.setOnItemLongClickListener(this);
        }
    }

    @Override
    public void onHeaderRefresh()
    {
        // The clear task is started after the base refresh and not kept, so its result is not
        // tracked here.
        super.onHeaderRefresh();

        // 清除未读
        new MiClearMsgDelegateDC(getApplicationContext()).execute();
    }

    @Override
    public void replyList(int position)
    {
        // The detail title is set before the base reply list, as in CtBookActivity; the menu's
        // comment-detail item also ends up here.
        setCmNavi(getString(R.string.atom_gl_ctDetail));
        super.replyList(position);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {   // 获取选中项评论
        // Position and lookup both go through the list view, so the position from onItemLongClick
        // and getItemAtPosition agree even when header or footer views exist.
        CtComment currentComment = (CtComment) ctListView.getItemAtPosition(currentPosition);
        // The menu item ids are the string resource ids added in onCreateContextMenu, so each case
        // matches one added item.
        switch (item.getItemId())
        {
            case R.string.my_comment_menu_replay:// 回复
                if (currentComment != null && ctInputText != null)
                {
                    ctInputText.setHint(getString(R.string.atom_gl_ctReplyWho, currentComment.userName));
                    // The comment id becomes the input's tag, carrying which comment is being
                    // answered; the hint names that comment's author.
                    ctInputText.setTag(currentComment.id);
                    ctInputText.requestFocus();
                }
                break;
            case R.string.my_comment_menu_comment_detail:// 评论详情
                replyList(currentPosition);
                break;
            case R.string.my_comment_menu_plan_detail:// 行程详情
            {
                // Uses the locally stored plan when one exists. Otherwise a bare PlanItemBean
                // holding only the comment's bookId and bookTitle is passed to BkMainActivity.
                PlanItemBean planItem = PlanItemDao.getInstance(getApplicationContext()).getPlanItem(currentComment.bookId);

                if (planItem == null)
                {
                    planItem = new PlanItemBean();
                    planItem.setId(currentComment.bookId);
                    planItem.setTitle(currentComment.bookTitle);
                }
                BkMainActivity.from(getApplicationContext(), planItem, null);
            }

            default:
                break;
        }
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        // 获取选中项评论
        CtComment currentComment = (CtComment) ctListView.getItemAtPosition(currentPosition);
        // 菜单项
        menu.add(0, R.string.my_comment_menu_replay, 0, getString(R.string.my_comment_menu_replay));
        menu.add(0, R.string.my_comment_menu_comment_detail, 1, getString(R.string.my_comment_menu_comment_detail));

        // Plan detail is offered only when the comment has a positive bookId and its subType is
        // neither of the two excluded codes.
        if (currentComment.bookId > 0 && currentComment.subType != 10354 && currentComment.subType != 10355)
        {
            menu.add(0, R.string.my_comment_menu_plan_detail, 2, getString(R.string.my_comment_menu_plan_detail));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        currentPosition = position;
        // Returning true consumes the long press, so no item click follows it.
        ctListView.showContextMenu();
        return true;
    }


}
