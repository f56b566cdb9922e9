/*
 * Forwards a tap on a notice card to a NoticeCallback, together with the notice the card holds at
 * the time of the tap.
 */
package com.vallalia.travelplan.view;

import android.view.View;

/**
 * Tap on a notice card: the callback gets the card's notice.
 */
public class NoticeClickListener implements View.OnClickListener {
    private final DestNoticeCardView card;
    private final com.vallalia.travelplan.adapter.NoticeCallback callback;

    public NoticeClickListener(DestNoticeCardView card, com.vallalia.travelplan.adapter.NoticeCallback callback) {
        this.card = card;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // A missing callback or notice makes the tap a no-op.
        if (callback != null && card.notice != null) {
            callback.onNoticeClick(v, card.notice);
        }
    }
}
