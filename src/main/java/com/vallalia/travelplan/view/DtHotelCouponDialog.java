/*
 * Coupon overlay that inflates its layout, binds its views by annotation and hides itself when
 * either the close or the enter button is tapped. showCoupons rebuilds up to two ticket views from
 * a list of grants and makes the overlay visible only when at least one was added. onTouchEvent
 * consumes every touch so nothing under the overlay reacts.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.network.api.result.QueryGrant;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

import java.util.List;

public class DtHotelCouponDialog extends FrameLayout implements View.OnClickListener {
    /**
     * Cap on ticket views per call; showCoupons examines at most this many entries.
     */
    private final int maxTicketCount = 2;

    @ViewInject(id = R.id.couponTicketCountDesc)
    protected TextView ticketCountDesc;

    @ViewInject(id = R.id.couponClose)
    protected ImageView closeButton;

    @ViewInject(id = R.id.couponEnter)
    protected TextView enterButton;

    @ViewInject(id = R.id.couponTicketContainer)
    protected LinearLayout ticketContainer;

    public DtHotelCouponDialog(Context context) {
        super(context);
        init(context);
    }

    public DtHotelCouponDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DtHotelCouponDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dest_hotel_coupon_dialog, this);

        ViewInjector.inject(DtHotelCouponDialog.this);

        // Both buttons are routed to onClick below.
        closeButton.setOnClickListener(this);
        enterButton.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches this view, so taps outside the buttons
        // do not reach views behind the overlay.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.couponEnter:
            case R.id.couponClose:
                // Enter and close behave the same: the overlay only hides.
                setVisibility(GONE);
                break;
        }
    }

    public final void showCoupons(List<QueryGrant> grants) {
        // Old tickets are removed first, so each call shows only the new list.
        ticketContainer.removeAllViews();

        // Only the first two entries are examined, and an invalid one among them is skipped, not
        // replaced by a later entry. Example: with three grants whose first has money 0, only the
        // second becomes a ticket.
        int count = Math.min(grants.size(), maxTicketCount);

        for (int i = 0; i < count; i++) {
            QueryGrant grant = grants.get(i);

            if (grant == null) {
                continue;
            }

            // A grant needs money above zero and a total of at least zero; a total of 0 passes.
            if (grant.money <= 0 || grant.total < 0) {
                continue;
            }

            DtHotelCouponTicketView couponTicketView =
                new DtHotelCouponTicketView(getContext());
            couponTicketView.setData(grant.money, grant.desc, grant.total);

            ticketContainer.addView(couponTicketView);
        }

        // When no ticket was added, visibility is left as it was. The text is formatted with
        // count, the capped number of entries examined.
        if (ticketContainer.getChildCount() > 0) {
            ticketCountDesc.setText(TravelApplication.getInstance().getString(
                R.string.hotel_coupons_alert_dialog_ticket_count_desc, count));

            setVisibility(View.VISIBLE);
        }
    }
}
