/*
 * Shows one cheap-flight subscription and the flights found for it. The order id and source come
 * from the intent, and the detail is fetched again on every onResume through a new delegate. On a
 * successful reply the header views are filled and the list uses listResults, else
 * nearByListResult, else a no-flight panel with a search link. Until then the title button has no
 * listener. After that, the title button or the detail area opens the edit screen, the search link
 * opens a route search, and a list row opens its touchUrl.
 */
package com.vallalia.travelplan.dest.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.DtReserveFlightActivity;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.dest.control.bean.DtFlightCheapDetailListResult;
import com.vallalia.travelplan.dest.control.bean.DtFlightCheapDetailResult;
import com.vallalia.travelplan.dest.control.dc.DtFlightCheapListDetailDelegateDC;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.dest.view.adapter.FlightCheapAdapter;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.utils.inject.ViewInject;

/**
 * 订阅机票详情页
 */
public class DtFlightCheapDetailActivity extends DtBaseActivity implements NetworkDelegateInterface, ItemClickListener {

    @ViewInject(id = R.id.flight_citys)
    private TextView cityText;
    @ViewInject(id = R.id.flight_status)
    private TextView statusText;
    @ViewInject(id = R.id.flight_date)
    private TextView dateText;
    @ViewInject(id = R.id.flight_travel_days)
    private TextView travelDaysText;
    @ViewInject(id = R.id.ll_travel_day)
    private LinearLayout travelDayLayout;
    @ViewInject(id = R.id.flight_price)
    private TextView priceText;
    @ViewInject(id = R.id.flight_list)
    private RecyclerView flightList;
    @ViewInject(id = R.id.loadingMasker)
    private StateMasker stateMasker;
    @ViewInject(id = R.id.ll_detail)
    private LinearLayout detailLayout;
    @ViewInject(id = R.id.ll_no_flight)
    private LinearLayout noFlightLayout;
    @ViewInject(id = R.id.search_flight)
    private TextView searchFlightText;

    /**
     * Replaced on each load; callbacks compare their task with it, so replies from an earlier
     * delegate are ignored.
     */
    private DtFlightCheapListDetailDelegateDC listDelegate;
    private FlightCheapAdapter adapter;
    /**
     * Null until the first non-null reply; onClick reads it to open the edit screen or a search.
     */
    private DtFlightCheapDetailResult detailResult;
    private TitleBarItem titleBarItem;

    public static void start(Context context, String orderId, String from) {
        final Intent intent = new Intent(context, DtFlightCheapDetailActivity.class);
        intent.putExtra("id", orderId);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.atom_gl_flight_cheap_detail);

        // The edit button starts with no listener, so it does nothing until a detail has arrived.
        titleBarItem = new TitleBarItem(this);
        titleBarItem.setTextTypeItem(R.string.dest_flight_notify_edit_detail);
        titleBarItem.setId(R.id.atom_gl_Next);
        titleBarItem.setOnClickListener(null);

        pSetTitleBar(getString(R.string.dest_flight_notify_detail_title), false, titleBarItem);
        setOnClickListener(R.id.ll_detail, this);
        setOnClickListener(R.id.search_flight, this);

        adapter = new FlightCheapAdapter(this);

        flightList.setLayoutManager(new LinearLayoutManager(this));
        flightList.addItemDecoration(new com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.atom_gl_divider)).build());

        // Touches on list rows are routed to onItemClick and onItemLongPress.
        flightList.addOnItemTouchListener(new RecyclerItemTouchListener(this, this));
        flightList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loading here rather than in onCreate refreshes the detail each time the user comes back,
        // e.g. after editing.
        loadDetail();
    }

    private void loadDetail() {
        // The masker state is 5 while loading, 1 on success and 3 on failure, with this activity
        // as retry listener.
        stateMasker.setViewShown(5);
        String orderId = getIntent().getStringExtra("id");
        String from = getIntent().getStringExtra("from");

        listDelegate = new DtFlightCheapListDetailDelegateDC(this);
        listDelegate.setNetworkDelegateInterface(this);
        listDelegate.execute(orderId, from);
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask task) {
        // Returning false here reports no existing file for the task.
        return false;
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        if (listDelegate != null && listDelegate.equalsTask(task)) {
            DtFlightCheapDetailResult result = listDelegate.get();
            if (result != null) {
                stateMasker.setViewShown(1);
                detailLayout.setVisibility(View.VISIBLE);

                cityText.setText(result.depCity + " - " + result.arrCity);
                statusText.setText(result.fstatus);
                // colorValue from the reply is used directly as the status text color.
                statusText.setTextColor(result.colorValue);
                dateText.setText(result.startTime);
                // tripType 2 shows the travel-days row; any other value hides it.
                if (result.tripType == 2) {
                    travelDayLayout.setVisibility(View.VISIBLE);
                    travelDaysText.setText(getResources().getString(R.string.dest_reserve_flight_day, result.travelDays));
                } else {
                    travelDayLayout.setVisibility(View.GONE);
                }
                priceText.setText(result.budgetDesc);

                detailResult = result;
                // The edit button gets its listener only now that detailResult is set.
                titleBarItem.setOnClickListener(this);

                noFlightLayout.setVisibility(View.GONE);
                // Cleared before refilling so a reload on resume does not duplicate rows.
                adapter.getItems().clear();
                if (result.listResults != null) {
                    adapter.getItems().addAll(result.listResults);
                    adapter.setTripType(result.tripType);
                    adapter.setSubscribeType(result.subscribeType);
                    adapter.notifyDataSetChanged();
                } else if (result.nearByListResult != null) {
                    adapter.getItems().addAll(result.nearByListResult);
                    adapter.setTripType(result.tripType);
                    adapter.setSubscribeType(result.subscribeType);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                    noFlightLayout.setVisibility(View.VISIBLE);
                    // The search link's text reuses the route just written into cityText.
                    searchFlightText.setText(getString(R.string.dest_flight_notify_search_flight, cityText.getText().toString()));
                }

            } else {
                // A finished task with no result is shown like a failure and offers retry.
                stateMasker.setViewShown(3);
                stateMasker.setOnRetryListener(this);
            }
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        if (listDelegate == null || !listDelegate.equalsTask(task)) {
            return;
        }
        // The edit button is disabled again so it cannot act on an older detail.
        titleBarItem.setOnClickListener(null);
        stateMasker.setViewShown(3);
        stateMasker.setOnRetryListener(this);
    }

    /**
     * Unlike onLoadFailed, this handler does not check the task or set a retry listener.
     */
    @Override
    public void onLoadCancel(Context context, NetworkTask task) {
        titleBarItem.setOnClickListener(null);
        stateMasker.setViewShown(3);
    }

    @Override
    public void onItemClick(View view, int postion) {
        DtFlightCheapDetailListResult listResult = (DtFlightCheapDetailListResult) adapter.getItems().get(postion);
        if (listResult != null) {
            // The row's touchUrl opens in SaWebActivity.
            SaWebActivity.from(this, listResult.touchUrl, false, true);
        }
    }

    @Override
    public void onItemLongPress(View childView, int position) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.atom_gl_Next:
            // The title button and the detail area both open the edit screen for the loaded
            // subscription id.
            case R.id.ll_detail:
                if (!StringUtil.isEmpty(detailResult.id)) {
                    DtFlightAddCheapNotifyActivity.launchEdit(this, detailResult.id, "edit");
                }
                break;
            // The retry id arrives here because stateMasker's retry listener is this activity.
            case R.id.btn_retry:
                loadDetail();
                break;
            case R.id.search_flight:
                // A search starts only when the detail has both cities and both dates.
                if (detailResult != null && !StringUtil.isEmpty(detailResult.depCity) && !StringUtil.isEmpty(detailResult.arrCity)
                        && !StringUtil.isEmpty(detailResult.beginDate) &&!StringUtil.isEmpty(detailResult.endDate)) {
                    DtReserveFlightActivity.startWithRoute(this, detailResult.depCity, detailResult.arrCity,
                           detailResult.beginDate,detailResult.endDate, detailResult.tripType,detailResult.subscribeType,"subscribe");
                }
                break;
        }
    }
}
