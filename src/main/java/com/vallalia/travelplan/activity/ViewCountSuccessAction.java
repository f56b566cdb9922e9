/*
 * Writes a delivered view count into the note reader's adapter and redraws the header row, unless
 * the page is closing or has no adapter yet.
 */
package com.vallalia.travelplan.activity;

import rx.functions.Action1;

/**
 * The delayed view count reaches the reader's header.
 */
class ViewCountSuccessAction implements Action1<Integer> {

    private final NtAdvanceActivity activity;

    ViewCountSuccessAction(NtAdvanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Integer viewCount) {
        if (activity.isFinishing() || activity.advanceElementAdapter == null) {
            return;
        }
        // A null count shows as 0; position 0 is the header row, where bindHeader prints the
        // count.
        activity.advanceElementAdapter.setViewCount(viewCount == null ? 0 : viewCount);
        activity.advanceElementAdapter.notifyItemChanged(0);
    }
}
