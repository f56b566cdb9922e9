/*
 * Handles the send result of an image comment. Nothing runs once the gallery is finishing. A
 * nonzero error code shows the server's message and keeps the typed text, and any other result
 * empties, unfocuses and hides the writer before the success toast.
 */
package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.network.api.result.ClientUgcResult;

import rx.functions.Action1;

/**
 * The comment on the image was stored: the input is emptied and closed.
 */
class CommentSendSuccessAction implements Action1<ClientUgcResult> {

    private final NtGalleryActivity activity;

    CommentSendSuccessAction(NtGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(ClientUgcResult result) {
        if (activity.isFinishing()) {
            return;
        }
        // A null result counts as success.
        if (result != null && result.errorCode != 0) {
            activity.showToast(result.errorMsg);
            return;
        }
        activity.ctInputText.setText("");
        activity.ctInputText.clearFocus();
        activity.ctInputText.setWriterVisible(false);
        activity.showToast(activity.getString(R.string.atom_gl_ctIssueSuccess));
    }
}
