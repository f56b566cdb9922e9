package com.vallalia.travelplan.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * The price label lies over the price range bar: touches on it drive the range bar.
 */
final class PriceLabelTouchListener implements View.OnTouchListener {
    private final DtHotelListMenuRankAdapter.HotelListMenuRankHeaderHolder holder;

    PriceLabelTouchListener(DtHotelListMenuRankAdapter.HotelListMenuRankHeaderHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return holder.mPriceRangeBar.onTouchEvent(event);
    }
}
