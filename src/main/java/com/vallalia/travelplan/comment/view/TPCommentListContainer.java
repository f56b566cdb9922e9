/*
 * A pull-to-refresh container for comments that, after each page loads, decides whether pulling up
 * may load more and whether to show the no-more-comments view. It then ends whichever refresh was
 * running, header or footer, according to the onHeaderFreshing flag that the caller sets.
 */
package com.vallalia.travelplan.comment.view;

import android.content.Context;
import android.util.AttributeSet;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.util.Releasable;
import com.vallalia.travelplan.travelplan.view.PullToRefreshView;

public class TPCommentListContainer extends PullToRefreshView implements Releasable {
    /**
     * The caller sets this before a load; it picks which refresh completion onLoadFinish calls.
     */
    boolean onHeaderFreshing = false;

    public TPCommentListContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void onLoadFinish(int count, int page, int pageSize, int lastPage) {
        if (count > 0) {
            // Example: count 45, pageSize 20, page 2, lastPage 3 gives 45 > 40, so loading stays
            // enabled; count 40 gives 40 <= 40 and stops it.
            if (page > lastPage || count <= pageSize * page) {
                setPullLoadEnable(false);
                enableNoMoreDataView(getResources().getString(R.string.no_more_comment));
            } else {
                setPullLoadEnable(true);
                disableNoMoreDataView();
            }
        } else {
            // With no comments, neither load-more nor the no-more view is offered.
            disableNoMoreDataView();
            setPullLoadEnable(false);
        }

        if (onHeaderFreshing) {
            onHeaderRefreshComplete();
        } else  {
            onFooterRefreshComplete();
        }
    }

    @Override
    public void release() {
        setOnFooterRefreshListener(null);
        setOnHeaderRefreshListener(null);
    }

    /**
     * @return the onHeaderFreshing
     */
    public boolean getOnHeaderFreshing() {
        return onHeaderFreshing;
    }

    /**
     * @param onHeaderFreshing the onHeaderFreshing to set
     */
    public void setOnHeaderFreshing(boolean onHeaderFreshing) {
        this.onHeaderFreshing = onHeaderFreshing;
    }
}
