package com.vallalia.travelplan.callback;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.vallalia.travelplan.fragment.PoiMainFragment;

/**
 * Scrolling of the POI detail page: image loading pauses during a fling and resumes when the list
 * settles; whether the header is still on screen is kept.
 */
public class PoiHeaderScrollListener extends RecyclerView.OnScrollListener {
    private final PoiMainFragment fragment;
    private final LinearLayoutManager layoutManager;
    private boolean headerVisible = true;

    public PoiHeaderScrollListener(PoiMainFragment fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    public boolean isHeaderVisible() {
        return headerVisible;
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
        headerVisible = layoutManager.findFirstVisibleItemPosition() == 0;
    }
}
