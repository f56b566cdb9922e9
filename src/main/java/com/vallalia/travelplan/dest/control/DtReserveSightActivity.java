/*
 * Lists the ticket prices of one sight and opens a detail drawer for a single ticket. Two data
 * controllers report to this activity as one delegate. ticketListDc fetches the list at start, on
 * pull-to-refresh and on retry, and ticketDetailDc fetches one ticket's detail through
 * loadTicketDetail. The callbacks tell the two apart with equalsTask: list results replace the
 * adapter's tickets, and a detail result fills the drawer. A failed or cancelled detail request
 * only shows a toast and keeps the list, whereas a failed list request clears the list through
 * pShowStateMasker.
 */
package com.vallalia.travelplan.dest.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ListViewHelper;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.util.NetworkUtils;
import com.vallalia.travelplan.dest.control.bean.DtReserveSightValue;
import com.vallalia.travelplan.dest.control.bean.DtSightTicketPriceListResult.Ticket;
import com.vallalia.travelplan.dest.control.bean.DtSightTicketPriceListResult.TicketDetail;
import com.vallalia.travelplan.dest.control.dc.DtTicketPriceDetailDc;
import com.vallalia.travelplan.dest.control.dc.DtTicketPriceListDc;
import com.vallalia.travelplan.dest.view.AnimatedExpandableListView;
import com.vallalia.travelplan.dest.view.DtReserveTicketDetailDrawer;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.dest.view.adapter.SightTicketAdapter;
import com.vallalia.travelplan.travelplan.view.FooterRefreshListener;
import com.vallalia.travelplan.travelplan.view.OnFooterRefreshListener;
import com.vallalia.travelplan.travelplan.view.PullToRefreshViewWithoutHeaderImg;

import java.util.ArrayList;

public class DtReserveSightActivity extends DtBaseActivity
		implements View.OnClickListener, NetworkDelegateInterface, OnFooterRefreshListener, FooterRefreshListener{
	
	/**
	 * Passes the value under the "sight_value" key that onCreate reads; from performs the same
	 * launch.
	 */
	public static void start(Context context, DtReserveSightValue sightValue) {
		Intent intent = new Intent(context, DtReserveSightActivity.class);
		intent.putExtra("sight_value", sightValue);
		context.startActivity(intent);
	}
	
	public static void from(Context context, DtReserveSightValue sightValue) {
		start(context, sightValue);
	}
	
	private PullToRefreshViewWithoutHeaderImg refreshView;
	/**
	 * A StateMasker added as the list header, kept hidden until pShowStateMasker gives it a state.
	 */
	private StateMasker headerMasker;
	/**
	 * Filled and shown by onLoadFinish when a detail result with a url arrives.
	 */
	DtReserveTicketDetailDrawer detailDrawer;
	DtReserveSightValue sightValue;
	AnimatedExpandableListView expandableListView;
	SightTicketAdapter adapter;
	private DtTicketPriceListDc ticketListDc;
	/**
	 * Stays null until the first loadTicketDetail call, which is why the callbacks check it before
	 * calling equalsTask. Each call replaces it.
	 */
	DtTicketPriceDetailDc ticketDetailDc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dest_reserve_sight_activity);
		sightValue = (DtReserveSightValue) pGetSerializableExtra("sight_value");
		pSetTitleBar(getString(R.string.dest_title_reserve_sight), false, new TitleBarItem[0]);
		
		refreshView = (PullToRefreshViewWithoutHeaderImg) getView(R.id.refreshContainer);
		refreshView.setPullLoadEnable(false);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		
		expandableListView = (AnimatedExpandableListView) getView(R.id.expandableList);
		
		headerMasker = new StateMasker(this);
		headerMasker.setVisibility(View.GONE);
		expandableListView.addHeaderView(headerMasker);
		
		expandableListView.addFooterView(pGetDividerView(R.color.bg_gray, new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dest_text_margin_normal))));
		expandableListView.setExpandable(false);
		adapter = new SightTicketAdapter(this);
		// Each adapter action gets its own listener object, built around this activity.
		adapter.setOrderListener(new SightOrderListener(this));
		adapter.setDetailListener(new SightDetailListener(this));
		adapter.setBookListener(new SightBookListener(this));
		adapter.setPriceListener(new SightPriceListener(this));
		adapter.setRefundListener(new SightRefundListener(this));
		expandableListView.setAdapter(adapter);
		ListViewHelper.init(expandableListView);
		
		loadTicketList(sightValue.seq);
	}
	
	// Loads the price detail of a single ticket of this sight.
	void loadTicketDetail(String ticketId) {
		pShowStateMasker(5);
		// A new controller is created for each request. The sight seq and the ticket id are passed
		// as a two-element array, and the callbacks match finished tasks against this field.
		ticketDetailDc = new DtTicketPriceDetailDc(this);
		ticketDetailDc.setNetworkDelegateInterface(this);
		ticketDetailDc.execute(new String[]{sightValue.seq, ticketId});
	}
	
	private void loadTicketList(String seq) {
		pShowStateMasker(5);
		ticketListDc = new DtTicketPriceListDc(this);
		// The controller's from field is overwritten only when the launch value carries a
		// non-empty apiFrom; otherwise the controller's own value remains.
		if (sightValue != null && !TextUtils.isEmpty(sightValue.apiFrom)) {
			ticketListDc.from = sightValue.apiFrom;
		}
		ticketListDc.setNetworkDelegateInterface(this);
		ticketListDc.execute(seq);
	}

	@Override
	public void onHeaderRefresh() {
		loadTicketList(sightValue.seq);
	}

	@Override
	public void onFooterRefresh() {
		refreshView.onFooterRefreshComplete();
	}

	@Override
	public boolean onLoadFileExisting(Context context, NetworkTask task) {
		return false;
	}

	@Override
	public void onLoadFinish(Context context, NetworkTask task) {
		if (task != null) {
			// The list controller is checked first. A non-null task that matches neither
			// controller changes nothing.
			if (ticketListDc.equalsTask(task)) {
				ArrayList<Ticket> list = ticketListDc.get();
				if (task != null && list != null && list.size() != 0) {
					ArrayList<Ticket> data = adapter.getTickets();
					data.clear();
					data.addAll(list);
					adapter.notifyDataSetChanged();
					refreshView.onHeaderRefreshComplete();
					pShowStateMasker(1);
				} else {
					onLoadFailed(context, task);
				}
			} else if (ticketDetailDc != null && ticketDetailDc.equalsTask(task)) {
				TicketDetail detail = ticketDetailDc.get();
				if (task != null && detail != null) {
					// A detail without a url is not shown, and a toast reports this instead. In
					// both cases the refresh completes and the masks return to state 1.
					if (!TextUtils.isEmpty(detail.url)) {
						detailDrawer.loadData(detail);
						// The drawer is shown only while the activity is not finishing.
						if (!isFinishing()) {
							detailDrawer.show();
						}
					} else {
						showToast(R.string.dest_reserve_toast_ticket_detail_url_invalid);
					}
					refreshView.onHeaderRefreshComplete();
					pShowStateMasker(1);
				} else {
					onLoadFailed(context, task);
				}				
			}		
		} else {
			onLoadFailed(context, task);
		}
	}

	@Override
	public void onLoadFailed(Context context, NetworkTask task) {
		refreshView.onHeaderRefreshComplete();
		// A failed detail request keeps the current ticket list and only shows a toast. Any other
		// failure passes state 9, which clears the list or, when offline, shows header state 10.
		if (task != null && ticketDetailDc != null && ticketDetailDc.equalsTask(task)) {
			ToastUtil.show(context, R.string.dest_reserve_toast_ticket_detail_failed);
			pShowStateMasker(1);
		} else {
			pShowStateMasker(9);
		}
	}

	@Override
	public void onLoadCancel(Context context, NetworkTask task) {
		refreshView.onHeaderRefreshComplete();
		if (task != null && ticketDetailDc != null && ticketDetailDc.equalsTask(task)) {
			ToastUtil.show(context, R.string.dest_reserve_toast_ticket_detail_failed);
			pShowStateMasker(1);
		} else {
			pShowStateMasker(9);
		}
	}
	
	/**
	 * States 5 and 1 set the header masker to 1 and pass the state to the loading masker. Any
	 * other state checks the network first. When offline, the tickets are cleared, the header
	 * shows state 10 and the loading masker is hidden. When online, only state 9 clears the
	 * tickets and shows header state 9; other states do nothing.
	 */
	@Override
	public void pShowStateMasker(int state) {
		StateMasker loadingMasker = (StateMasker) findViewById(R.id.loadingMasker);
		if (headerMasker != null) {
			if (5 == state || 1 == state) {
				headerMasker.setViewShown(1);
				loadingMasker.setViewShown(state);
			} else {
				if (!NetworkUtils.isNetworkAvailable(this)) {
					adapter.getTickets().clear();
					adapter.notifyDataSetChanged();
					headerMasker.setViewShown(10);
					loadingMasker.setVisibility(View.GONE);
				} else {
					if (state == 9) {
						adapter.getTickets().clear();
						adapter.notifyDataSetChanged();
						headerMasker.setViewShown(9);
						loadingMasker.setVisibility(View.GONE);
					}
				}
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Retry reloads the whole ticket list for the same seq.
		case R.id.btn_retry:
			loadTicketList(sightValue.seq);
			break;

		default:
			break;
		}
	}
}
