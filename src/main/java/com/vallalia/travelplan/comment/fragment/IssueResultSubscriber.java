package com.vallalia.travelplan.comment.fragment;

import com.vallalia.travelplan.R;

import rx.Subscriber;

/**
 * Result of posting the review: success fills the progress ring, which then shows the success
 * screen; a refusal or failure shows the message. Either way the button under the ring is enabled,
 * to close the page.
 */
class IssueResultSubscriber extends Subscriber<com.vallalia.travelplan.network.api.result.ClientUgcResult> {

    private final CtIssueFragment fragment;

    IssueResultSubscriber(CtIssueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        fragment.issueProgressStatus.setText(R.string.atom_gl_ctIssueError);
        fragment.handleKnowIt();
    }

    @Override
    public void onNext(com.vallalia.travelplan.network.api.result.ClientUgcResult result) {
        if (result.errorCode == 0) {
            fragment.hasSuccess = true;
            fragment.issueProgress.setProgress(1f);
            fragment.onProgressUpdate(1f);
        } else {
            fragment.issueProgressStatus.setText(result.errorMsg);
        }
        fragment.handleKnowIt();
    }
}
