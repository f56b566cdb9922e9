package com.vallalia.travelplan.listener;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Scrolling of the discover feed: image loading pauses during a fling and resumes when the list
 * settles, and the first visible row is kept for the screen to read.
 */
public class DiscoverScrollListener extends RecyclerView.OnScrollListener {
    private final Context context;
    private final LinearLayoutManager layoutManager;
    private int firstVisiblePosition;

    public DiscoverScrollListener(Context context, LinearLayoutManager layoutManager) {
        this.context = context;
        this.layoutManager = layoutManager;
    }

    public int getFirstVisiblePosition() {
        return firstVisiblePosition;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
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
        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
    }
}
