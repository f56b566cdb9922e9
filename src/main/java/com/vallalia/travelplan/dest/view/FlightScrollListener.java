package com.vallalia.travelplan.dest.view;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vallalia.travelplan.R;

/**
 * Flight list scrolling: the sort and filter bar hides while the list scrolls down past its
 * first row and shows again when it scrolls up or back to the top.
 */
public class FlightScrollListener extends RecyclerView.OnScrollListener {
    private final Activity activity;
    private final LinearLayoutManager layoutManager;

    public FlightScrollListener(Activity activity, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        View filterBar = activity.findViewById(R.id.ll_title_filter);
        if (filterBar == null) {
            return;
        }
        if (dy > 0 && layoutManager.findFirstVisibleItemPosition() > 0) {
            filterBar.setVisibility(View.GONE);
        } else if (dy < 0 || layoutManager.findFirstVisibleItemPosition() == 0) {
            filterBar.setVisibility(View.VISIBLE);
        }
    }
}
