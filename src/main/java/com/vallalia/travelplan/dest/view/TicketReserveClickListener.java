package com.vallalia.travelplan.dest.view;

import android.text.TextUtils;
import android.view.View;

import com.vallalia.travelplan.dest.control.bean.DtSightTicketPriceListResult;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;

/**
 * Reserve button of the ticket detail drawer: the ticket's order page opens in the in-app web
 * page and the drawer closes.
 */
final class TicketReserveClickListener implements View.OnClickListener {
    private final DtReserveTicketDetailDrawer drawer;
    private final DtSightTicketPriceListResult.TicketDetail ticket;

    TicketReserveClickListener(DtReserveTicketDetailDrawer drawer, DtSightTicketPriceListResult.TicketDetail ticket) {
        this.drawer = drawer;
        this.ticket = ticket;
    }

    @Override
    public void onClick(View v) {
        if (ticket == null || TextUtils.isEmpty(ticket.url)) {
            return;
        }
        SaWebActivity.from(drawer.getContext(), ticket.url, false, true);
        drawer.dismiss();
    }
}
