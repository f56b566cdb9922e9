package com.vallalia.travelplan.comment.fragment;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.control.activity.CtIssueActivity;

import rx.Subscriber;

/**
 * Result of posting the review: success marks the form's issue as succeeded (no draft is kept,
 * also when the form was left while it posted) and fills the progress ring, which then shows the
 * success screen; a refusal or failure shows the message. Either way the button under the ring is
 * enabled, to close the page.
 */
class IssueResultSubscriber extends Subscriber<com.vallalia.travelplan.network.api.result.ClientUgcResult> {

    private final CtIssueFragment fragment;
    private final CtIssueActivity activity;

    IssueResultSubscriber(CtIssueFragment fragment) {
        this.fragment = fragment;
        this.activity = (CtIssueActivity) fragment.getActivity();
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
            activity.setCtIssueSuccess(true);
            fragment.hasSuccess = true;
            fragment.issueProgress.setProgress(1f);
        } else {
            fragment.issueProgressStatus.setText(result.errorMsg);
        }
        fragment.handleKnowIt();
    }
}
