package com.vallalia.travelplan.activity;

import rx.functions.Action1;

/**
 * Placing the cursor failed; the title stays editable as it is.
 */
class TitleErrorAction implements Action1<Throwable> {

    private final NtTitleActivity activity;

    TitleErrorAction(NtTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
    }
}
