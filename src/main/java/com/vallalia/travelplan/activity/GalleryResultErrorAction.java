/*
 * The error callback of the gallery-return stream only writes the throwable to the debug log, so
 * the element list is not redrawn.
 */
package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.dest.util.Logger;

import rx.functions.Action1;

/**
 * Refreshing after the gallery failed.
 */
class GalleryResultErrorAction implements Action1<Throwable> {

    private final NtAdvanceActivity activity;

    GalleryResultErrorAction(NtAdvanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        Logger.debug("gallery::%s", throwable);
    }
}
