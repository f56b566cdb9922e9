/*
 * Applies the album listener's pause-on-settle, resume-otherwise handling of Fresco's image
 * pipeline to any activity's list. The first visible position is updated on each scroll and read
 * back through getFirstVisiblePosition.
 */
package com.vallalia.travelplan.toplist.view;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Pauses image loading while a list flings and remembers its first visible row.
 */
public class TopListScrollListener extends RecyclerView.OnScrollListener {

    private final Activity activity;
    private final LinearLayoutManager layoutManager;
    private int firstVisiblePosition;

    public TopListScrollListener(Activity activity, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    public int getFirstVisiblePosition() {
        return firstVisiblePosition;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Scroll state changes are ignored until Fresco is initialised.
        if (!Fresco.hasBeenInitialized()) {
            return;
        }
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            Fresco.getImagePipeline().pause();
        } else {
            Fresco.getImagePipeline().resume();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A null layout manager leaves the stored position at its last value, which starts as 0.
        if (layoutManager != null) {
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        }
    }
}
