/*
 * The error callback of the image-like request shows the no-network toast from its string
 * resource, unless the screen is already finishing.
 */
package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.R;

import rx.functions.Action1;

/**
 * The image like could not be sent.
 */
class ImageLikeErrorAction implements Action1<Throwable> {

    private final NtAdvanceActivity activity;

    ImageLikeErrorAction(NtAdvanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        if (!activity.isFinishing()) {
            activity.showToast(R.string.atom_gl_ntNoNetwork);
        }
    }
}
