package com.vallalia.travelplan.dest.control;

import android.text.TextUtils;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.dest.control.bean.DtSightTicketPriceListResult.Price;
import com.vallalia.travelplan.dest.view.adapter.SightTicketAdapter;

/**
 * The pay way tag of a ticket price: how it is paid and from which day it can be booked.
 */
final class SightBookListener implements SightTicketAdapter.ActionListener {
    private final DtReserveSightActivity activity;

    SightBookListener(DtReserveSightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int groupPosition, int childPosition, Price price) {
        if (price == null) {
            return;
        }
        String text = price.payWay;
        if (!TextUtils.isEmpty(price.bookBeginDate)) {
            text = activity.getString(R.string.dest_reserve_sight_book_from, price.payWay, price.bookBeginDate);
        }
        activity.showToast(text);
    }
}
