/*
 * Shows the user's orders for the current city. The chained setters supply the views, and build
 * checks the required ones. setData stores an answer and calls refresh. refresh rebuilds the order
 * line from the stored answer and reports the order count to the card listener. Each card it adds
 * calls back into onOrderClick, which opens the order's detail page. refresh relies on a build
 * that returned non-null, because it uses planView and orderLine without checks.
 */
package com.vallalia.travelplan.dest.control.controller;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.adapter.OrderCallback;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.model.OnCardAvailableListener;
import com.vallalia.travelplan.network.api.result.CityOrderListResult;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.travelplan.view.PullToRefreshViewWithoutHeaderImg;
import com.vallalia.travelplan.view.DestOrderCardView;

/**
 * The user's orders in the current city (city/orderlist): the newest one in the "newest" line, all
 * of them as order cards in the order line. A tapped card opens the order's detail page.
 */
public class NewestPlanController implements OrderCallback {
    private final DtBaseActivity activity;
    private TextView planView;
    private TextView dateView;
    private ViewGroup newestLine;
    private ViewGroup orderLine;
    private View prefixView;
    private OnCardAvailableListener cardAvailableListener;
    private PullToRefreshViewWithoutHeaderImg pullToRefreshView;
    /**
     * The last answer from setData. refresh draws from it, so refresh can run again without a new
     * answer.
     */
    private CityOrderListResult data;

    public NewestPlanController(DtBaseActivity activity) {
        this.activity = activity;
    }

    public NewestPlanController setPlanView(TextView planView) {
        this.planView = planView;
        return this;
    }

    public NewestPlanController setDateView(TextView dateView) {
        this.dateView = dateView;
        return this;
    }

    public NewestPlanController setNewestLine(ViewGroup newestLine) {
        this.newestLine = newestLine;
        return this;
    }

    public NewestPlanController setOrderLine(ViewGroup orderLine) {
        this.orderLine = orderLine;
        return this;
    }

    public NewestPlanController setPrefixView(View prefixView) {
        this.prefixView = prefixView;
        return this;
    }

    public NewestPlanController setOnCardAvailableListener(OnCardAvailableListener listener) {
        this.cardAvailableListener = listener;
        return this;
    }

    /**
     * Null when the header has no place for the orders.
     */
    public NewestPlanController build() {
        // dateView and prefixView are optional and null-checked in refresh. These three are
        // required here.
        if (planView == null || newestLine == null || orderLine == null) {
            return null;
        }
        return this;
    }

    public void bindPullToRefreshView(PullToRefreshViewWithoutHeaderImg pullToRefreshView) {
        this.pullToRefreshView = pullToRefreshView;
    }

    public void setData(CityOrderListResult result) {
        this.data = result;
        refresh();
    }

    /**
     * Draws the orders held.
     */
    public void refresh() {
        // Zero for no answer, a null list or an empty one. For example, three orders give a count
        // of 3, orders.get(0) as the newest line and three cards.
        int count = data == null || data.orders == null ? 0 : data.orders.size();
        // Cleared on every refresh so the cards are replaced rather than appended.
        orderLine.removeAllViews();
        // With no orders, planView, dateView and prefixView keep whatever an earlier refresh put
        // there; only the order line is hidden.
        if (count > 0) {
            CityOrderListResult.Order newest = data.orders.get(0);
            planView.setText(newest.title);
            if (dateView != null) {
                dateView.setText(newest.statusDesc);
            }
            if (prefixView != null) {
                prefixView.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < count; i++) {
                DestOrderCardView card = new DestOrderCardView(activity);
                // Each card gets this controller as its callback, so its taps reach onOrderClick.
                card.bind(activity, data.orders.get(i), this);
                orderLine.addView(card);
            }
        }
        orderLine.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // The listener hears the count on every refresh, zero included.
        if (cardAvailableListener != null) {
            cardAvailableListener.onAvailable(count);
        }
    }

    @Override
    public void onOrderClick(View view, CityOrderListResult.Order order) {
        // An order with a null or empty detail URL does nothing when tapped.
        if (order != null && !TextUtils.isEmpty(order.detailUrl)) {
            SaWebActivity.from(activity, order.detailUrl);
        }
    }

    public void onClick(View view) {
    }
}
