package com.vallalia.travelplan.activity;

import rx.functions.Action1;

/**
 * Shows the decoded book, or reports it empty when it did not decode. A sync result in the
 * answer also opens the route page, as in BkBaseActivity.
 */
class NoteMainLoadAction implements Action1<String> {

    private final NoteMainActivity activity;

    NoteMainLoadAction(NoteMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(String data) {
        if (activity.isFinishing()) {
            return;
        }
        if (data == null) {
            activity.bProxy.bOnDataEmpty();
            return;
        }
        activity.bProxy.bOnDataCompleted(false);
        if (activity.bkGetDelegate != null && activity.bkGetDelegate.getNewSyncResult() != null) {
            NtAvenueActivity.from(activity, activity.dbId, activity.book, activity.bkGetDelegate.getNewSyncResult());
        }
    }
}
