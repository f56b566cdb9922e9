package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.R;

import rx.functions.Action1;

/**
 * The comment could not be sent; the text stays in the input for another try.
 */
class CommentSendErrorAction implements Action1<Throwable> {

    private final NtGalleryActivity activity;

    CommentSendErrorAction(NtGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        if (!activity.isFinishing()) {
            activity.showToast(activity.getString(R.string.atom_gl_ntNoNetwork));
        }
    }
}
