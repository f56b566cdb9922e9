/*
 * Pauses the Fresco image pipeline while the album's list is settling after a fling and resumes it
 * for every other scroll state, so images are not fetched for rows flying past. On every scroll it
 * records the layout manager's first visible adapter position, which getFirstVisiblePosition hands
 * back later.
 */
package com.vallalia.travelplan.toplist.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.vallalia.travelplan.toplist.control.activity.TLAlbumMainActivity;

/**
 * Scrolling of a top list's places: image loading pauses during a fling and resumes when the list
 * settles; the first visible row is kept.
 */
public class TLAlbumScrollListener extends RecyclerView.OnScrollListener {
    private final TLAlbumMainActivity activity;
    private final LinearLayoutManager layoutManager;
    private int firstVisiblePosition;

    public TLAlbumScrollListener(TLAlbumMainActivity activity, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    public int getFirstVisiblePosition() {
        return firstVisiblePosition;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Before Fresco is initialised there is no pipeline to pause or resume, so state changes
        // are ignored.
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
