/*
 * Shows the user's own comments on CtBookActivity's screen, with the list task marked through
 * setOut(true), no input box and no transitions. Opening a reply list puts a remove button on the
 * navigation bar. Tapping it asks for confirmation, and RemoveConfirmListener handles the positive
 * answer. onLoadFinish and onLoadFailed check whether the finished task is ctRemoveDelegateDC. On
 * success a toast shows, then onBackPressed and onHeaderRefresh run; on failure the lock-up
 * overlay is hidden and an error toast is shown.
 */
package com.vallalia.travelplan.comment.control.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.adapter.CtAdapter;
import com.vallalia.travelplan.comment.adapter.CtSelfOutAdapter;
import com.vallalia.travelplan.comment.adapter.CtSelfOutReplyAdapter;
import com.vallalia.travelplan.comment.delegate.dc.CtGetDelegateDC;
import com.vallalia.travelplan.comment.delegate.dc.CtPostDelegateDC;
import com.vallalia.travelplan.comment.delegate.dc.CtRemoveDelegateDC;
import com.vallalia.travelplan.common.NetworkTask;

public class CtSelfOutActivity extends CtBookActivity
{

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
    protected String getCommentListNavi(int total)
    {
        // Ignores total, so the title is always the "mine" string.
        return getString(R.string.atom_gl_ctReviewMine);
    }

    @Override
    protected CtAdapter getListAdapter()
    {
        return new CtSelfOutAdapter(this, ctValue);
    }

    @Override
    protected boolean isVisibleInputContainer()
    {
        return false;
    }

    @Override
    protected boolean isRequestFocusDidNoComment()
    {
        return false;
    }

    @Override
    protected int stringReDidNoComment()
    {
        return R.string.atom_gl_ctIssueLack;
    }

    @Override
    protected CtAdapter getReplyAdapter()
    {
        return new CtSelfOutReplyAdapter(getApplicationContext(), ctValue);
    }

    @Override
    protected int getOverridePendingTransition(boolean enter)
    {
        // Returning 0 turns off both the enter animation in CtBookActivity.onCreate and the exit
        // animation in its onBackPressed.
        return 0;
    }

    @Override
    public void replyList(int position)
    {
        super.replyList(position);

        // 信息更改
        setCmNavi(getString(R.string.atom_gl_ctReviewDetail));
        // Unlike CtCityActivity, which turns its right button off here, this shows the remove
        // button with this activity as the listener, so onClick receives yCmNaviRightBtn.
        setCmNaviRightBtn(R.string.atom_gl_cmRemove, 0, true, this);
    }

    @Override
    public void onBackPressed()
    {
        // With the list container hidden, the remove button is turned off before the inherited
        // back handling runs.
        if (ctListContainer.isHidden())
        {
            setCmNaviRightBtn(R.string.atom_gl_cmRemove, 0, false, null);
        }
        super.onBackPressed();
    }

    @Override
    protected void commentGetDelegateDC()
    {
        super.commentGetDelegateDC();
        // setOut(true) is applied after super builds the task, so each list request made by this
        // screen carries it.
        ctGetDelegateDC.setOut(true);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // The dialog is not cancelable, so back or an outside tap cannot dismiss it; only its
            // two buttons can.
            case R.id.yCmNaviRightBtn:
                // 删除前确认
                new AlertDialog.Builder(this).setMessage(R.string.atom_gl_ctRemoveConfirm).setNegativeButton(R.string.bkConfirmCancel, null)
                        .setPositiveButton(R.string.bkConfirmOK, new RemoveConfirmListener(this)).setCancelable(false).create().show();
                break;
            default:
                super.onClick(view);
                break;
        }

    }

    /**
     * Remove task, compared against each finished task in onLoadFinish and onLoadFailed.
     */
    CtRemoveDelegateDC ctRemoveDelegateDC;

    @Override
    public void onLoadFinish(Context context, NetworkTask dc)
    {
        if (ctRemoveDelegateDC != null && ctRemoveDelegateDC.equalsTask(dc))
        {
            ctRemoveDelegateDC.get();
            if (ctRemoveDelegateDC.isSuccess())
            {
                showToast(getString(R.string.atom_gl_ctRemoveSuccess));
                onBackPressed();
                onHeaderRefresh();
            }
            else
            {
                // Failure reuses onLoadFailed, which matches the same task, hides the overlay and
                // shows the remove error.
                onLoadFailed(context, dc);
            }
        }
        else
        {
            // Every other task goes to the inherited handling.
            super.onLoadFinish(context, dc);
        }

    }

    @Override
    public void onLoadFailed(Context context, NetworkTask dc)
    {
        if (ctRemoveDelegateDC != null && ctRemoveDelegateDC.equalsTask(dc))
        {
            setLockUpContainerVisible(false);
            showToast(getString(R.string.atom_gl_ctRemoveError));
        }
        else
        {
            super.onLoadFailed(context, dc);
        }
    }
}
