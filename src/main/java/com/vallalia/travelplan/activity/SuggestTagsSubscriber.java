/*
 * Passes the tag-suggestion answer to the activity's adapter; a failed request gives the adapter
 * null, the same value TagTextWatcher passes when the input is emptied.
 */
package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.network.api.result.BaseListResult;

import rx.Subscriber;

/**
 * Shows the tags suggested for the typed text.
 */
class SuggestTagsSubscriber extends Subscriber<BaseListResult<String>> {

    private final MiAddTagActivity activity;

    SuggestTagsSubscriber(MiAddTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        activity.adapter.setData(null);
    }

    @Override
    public void onNext(BaseListResult<String> result) {
        // result.list goes to setData as it is, so a null list in the answer reaches the adapter
        // unchanged.
        activity.adapter.setData(result.list);
    }
}
