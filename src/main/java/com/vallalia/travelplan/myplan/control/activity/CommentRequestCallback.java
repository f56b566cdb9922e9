package com.vallalia.travelplan.myplan.control.activity;

import android.content.Context;

import com.vallalia.travelplan.comment.delegate.dc.TPCommentGetDelegateDC;
import com.vallalia.travelplan.common.LoadListener;
import com.vallalia.travelplan.common.LoadTask;

/**
 * Receives the "my comments" count request of MyPlanActivity and shows the count on the message
 * tab. Failures leave the tab as it is.
 */
public class CommentRequestCallback implements LoadListener {

    private final MyPlanActivity activity;
    private final TPCommentGetDelegateDC delegate;

    public CommentRequestCallback(MyPlanActivity activity, TPCommentGetDelegateDC delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    @Override
    public void onLoadFinish(Context context, LoadTask task) {
        if (activity.isFinishing() || delegate == null) {
            return;
        }
        MyPlanActivity.setTabCount(2, delegate.count());
    }

    @Override
    public void onLoadFailed(Context context, LoadTask task) {
    }

    @Override
    public void onLoadCancel(Context context, LoadTask task) {
    }

    @Override
    public boolean onLoadFileExisting(Context context, LoadTask task) {
        return false;
    }
}
