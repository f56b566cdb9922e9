/*
 * Scroll listener for DestSearchSuggestFragment's list; it reacts only to the start of a finger
 * drag, not to flings or to the list coming to rest.
 */
package com.vallalia.travelplan.fragment;

import android.support.v7.widget.RecyclerView;

/**
 * Dragging the suggestion list puts the soft keyboard away.
 */
public class SuggestScrollListener extends RecyclerView.OnScrollListener {
    private final DestSearchSuggestFragment fragment;

    public SuggestScrollListener(DestSearchSuggestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Skipped while the fragment is detached, because the focused view is looked up through
        // its activity.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && fragment.getActivity() != null) {
            fragment.hideSoftInput(fragment.getActivity().getCurrentFocus());
        }
    }
}
