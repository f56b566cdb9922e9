package com.vallalia.travelplan.activity;

import android.content.Intent;

import rx.functions.Action1;

/**
 * Back from the image gallery (request 24): likes and comments made there are shown.
 */
class GalleryResultAction implements Action1<Intent> {

    private final NtAdvanceActivity activity;

    GalleryResultAction(NtAdvanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Intent data) {
        if (!activity.isFinishing() && activity.advanceElementAdapter != null) {
            activity.advanceElementAdapter.notifyDataSetChanged();
        }
    }
}
