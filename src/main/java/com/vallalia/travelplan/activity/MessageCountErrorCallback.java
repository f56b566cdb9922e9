package com.vallalia.travelplan.activity;

import rx.functions.Action1;

/**
 * A failed count request keeps the counts the tabs already show.
 */
class MessageCountErrorCallback implements Action1<Throwable> {

    private final CtNewsActivity activity;

    MessageCountErrorCallback(CtNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        throwable.printStackTrace();
    }
}
