package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.travelplan.delegate.dc.BkUpdateTimeDelegateDC;

import rx.functions.Action1;

/**
 * Runs after the delay of an offline open: asks the server for the book's update time; the
 * answer arrives in NoteMainActivity.onLoadFinish / onLoadFailed, which enable the issue button.
 */
class NoteMainOnlineAction implements Action1<Long> {

    private final NoteMainActivity activity;

    NoteMainOnlineAction(NoteMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Long aLong) {
        if (activity.isFinishing()) {
            return;
        }
        if (activity.bkOverview == null) {
            activity.ntIssue.setOnClickListener(activity);
            return;
        }
        activity.updateTimeDelegate = new BkUpdateTimeDelegateDC(activity.getApplicationContext());
        activity.updateTimeDelegate.setNetworkDelegateInterface(activity);
        activity.updateTimeDelegate.execute(new Integer[]{activity.bkOverview.getBkId()});
    }
}
