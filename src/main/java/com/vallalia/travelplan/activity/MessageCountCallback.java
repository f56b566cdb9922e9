/*
 * Writes the unread private-letter and notice counts from a MessageCount into the two tab labels.
 * Each tab's string resource serves as a MessageFormat pattern, and the count fills its
 * placeholder.
 */
package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.model.MessageCount;

import java.text.MessageFormat;

import rx.functions.Action1;

/**
 * Shows the unread private-letter and notice counts on their tabs.
 */
class MessageCountCallback implements Action1<MessageCount> {

    private final CtNewsActivity activity;

    MessageCountCallback(CtNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(MessageCount messageCount) {
        // Each label is rebuilt from its pattern on every call, so an older count never stays in
        // the text.
        activity.ctSpaceList.setText(MessageFormat.format(activity.getString(R.string.atom_gl_ctSpaceList), messageCount.spaceCount));
        activity.ctNoticeList.setText(MessageFormat.format(activity.getString(R.string.atom_gl_ctNoticeList), messageCount.noticeCount));
    }
}
