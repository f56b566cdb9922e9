/*
 * Forwards a tap on an order card to an OrderCallback, together with the order the card holds at
 * the time of the tap.
 */
package com.vallalia.travelplan.view;

import android.view.View;

import com.vallalia.travelplan.adapter.OrderCallback;

/**
 * Tap on an order card: the callback gets the card's order.
 */
public class OrderCardClickListener implements View.OnClickListener {
    private final DestOrderCardView card;
    private final OrderCallback callback;

    public OrderCardClickListener(DestOrderCardView card, OrderCallback callback) {
        this.card = card;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // A missing callback or order makes the tap a no-op.
        if (callback != null && card.order != null) {
            callback.onOrderClick(v, card.order);
        }
    }
}
