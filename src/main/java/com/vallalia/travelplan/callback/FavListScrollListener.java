/*
 * Pauses the shared Fresco image pipeline while the favourites list is settling after a fling, and
 * resumes it on every other scroll state, so images load only while the list moves under a finger
 * or stands still.
 */
package com.vallalia.travelplan.callback;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Pauses image loading while the favourites list is flung and resumes it when the list settles.
 */
public class FavListScrollListener extends RecyclerView.OnScrollListener {

    private final Context context;
    private final LinearLayoutManager layoutManager;

    public FavListScrollListener(Context context, LinearLayoutManager layoutManager) {
        this.context = context;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Fresco's image pipeline can only be fetched once Fresco is initialized, so before that
        // the listener does nothing.
        if (!Fresco.hasBeenInitialized()) {
            return;
        }
        // Only SETTLING pauses; DRAGGING and IDLE both resume.
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            Fresco.getImagePipeline().pause();
        } else {
            Fresco.getImagePipeline().resume();
        }
    }
}
