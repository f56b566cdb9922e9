package com.vallalia.travelplan.fragment;

import rx.functions.Action0;

/**
 * End of a playlist request: the pull and push spinners stop.
 */
public class PlaylistTerminateAction implements Action0 {
    private final DtAudioListFragment fragment;

    public PlaylistTerminateAction(DtAudioListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call() {
        fragment.refreshLayout.setRefreshing(false);
        fragment.refreshLayout.setLoadMore(false);
    }
}
