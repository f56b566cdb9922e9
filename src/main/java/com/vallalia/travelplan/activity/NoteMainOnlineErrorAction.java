package com.vallalia.travelplan.activity;

import rx.functions.Action1;

/**
 * The delayed online check could not start: the issue button is enabled anyway.
 */
class NoteMainOnlineErrorAction implements Action1<Throwable> {

    private final NoteMainActivity activity;

    NoteMainOnlineErrorAction(NoteMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        activity.ntIssue.setOnClickListener(activity);
    }
}
