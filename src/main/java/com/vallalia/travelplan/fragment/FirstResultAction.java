package com.vallalia.travelplan.fragment;

import rx.functions.Action1;

/**
 * Runs once, 2 seconds after the first search result: redraws the list with the header.
 */
public class FirstResultAction implements Action1<Long> {
    private final DestMainFragment fragment;

    public FirstResultAction(DestMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Long tick) {
        if (fragment.mainAdapter != null && fragment.isAdded()) {
            fragment.mainAdapter.notifyDataSetChanged();
        }
    }
}
