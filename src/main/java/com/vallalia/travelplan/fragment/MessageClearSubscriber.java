package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.activity.CtNewsActivity;
import com.vallalia.travelplan.model.MessageCount;

import rx.functions.Action1;

/**
 * Once the comment messages are marked read, the message centre fetches its counts again.
 */
class MessageClearSubscriber implements Action1<MessageCount> {

    private final CtMsgFragment fragment;

    MessageClearSubscriber(CtMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(MessageCount messageCount) {
        if (fragment.getActivity() instanceof CtNewsActivity) {
            ((CtNewsActivity) fragment.getActivity()).cOnGetMessageCount();
        }
    }
}
