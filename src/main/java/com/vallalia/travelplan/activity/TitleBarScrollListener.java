package com.vallalia.travelplan.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Shows the floating title and tab bar once the profile header has scrolled out of the list, and
 * hides them while the header is in view.
 */
class TitleBarScrollListener extends RecyclerView.OnScrollListener {

    private final MiUserInfoActivity activity;

    TitleBarScrollListener(MiUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            boolean headerGone = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() > 0;
            activity.miUserTitleBar.setVisibility(headerGone ? View.VISIBLE : View.INVISIBLE);
            activity.miSegmentContainer.setVisibility(headerGone ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
