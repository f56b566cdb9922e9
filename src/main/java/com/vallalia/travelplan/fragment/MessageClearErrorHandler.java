package com.vallalia.travelplan.fragment;

import rx.functions.Action1;

/**
 * A failed clear leaves the messages unread; the list itself is already shown.
 */
class MessageClearErrorHandler implements Action1<Throwable> {

    private final CtMsgFragment fragment;

    MessageClearErrorHandler(CtMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        throwable.printStackTrace();
    }
}
