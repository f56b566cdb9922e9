/*
 * Shows the bookable rooms of one hotel for a check-in and check-out range, and lets the user
 * reload, expand a room and open its detail drawer. onCreate reads the hotel value from the
 * launching intent, picks default dates, stores them on that value and calls loadPrices. The
 * date-picker result, pull-to-refresh and the retry button all call loadPrices again with the
 * dates held on hotelValue. Each load creates a fresh DtHotelPriceDc with this activity as its
 * delegate. The callbacks read the current Dc, copy its rooms into the adapter's own list and
 * drive the header and loading StateMasker views through pShowStateMasker.
 */
package com.vallalia.travelplan.dest.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ListViewHelper;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.util.NetworkUtils;
import com.vallalia.travelplan.dest.util.DateUtils;
import com.vallalia.travelplan.dest.control.bean.DtHotelCalendarValue;
import com.vallalia.travelplan.dest.control.bean.DtHotelRoomVendorListResult.Room;
import com.vallalia.travelplan.dest.control.bean.DtReserveHotelValue;
import com.vallalia.travelplan.dest.control.dc.DtHotelPriceDc;
import com.vallalia.travelplan.dest.view.AnimatedExpandableListView;
import com.vallalia.travelplan.dest.view.DtReserveHotelDetailDrawer;
import com.vallalia.travelplan.dest.view.DtReserveHotelHeaderView;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.dest.view.adapter.GroupCollapseListener;
import com.vallalia.travelplan.dest.view.adapter.GroupExpandListener;
import com.vallalia.travelplan.dest.view.adapter.HotelRoomAdapter;
import com.vallalia.travelplan.dest.view.adapter.RoomDetailListener;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.travelplan.view.FooterRefreshListener;
import com.vallalia.travelplan.travelplan.view.OnFooterRefreshListener;
import com.vallalia.travelplan.travelplan.view.PullToRefreshViewWithoutHeaderImg;

import java.util.ArrayList;
import java.util.Calendar;

public class DtReserveHotelActivity extends DtBaseActivity
		implements View.OnClickListener, NetworkDelegateInterface, RoomDetailListener, GroupExpandListener, GroupCollapseListener, OnFooterRefreshListener, FooterRefreshListener {
	
	/**
	 * Puts the value under the "hotel_value" key that onCreate reads back; from performs the same
	 * launch.
	 */
	public static void start(Context context, DtReserveHotelValue hotelValue) {
		Intent intent = new Intent(context, DtReserveHotelActivity.class);
		intent.putExtra("hotel_value", hotelValue);
		context.startActivity(intent);
	}
	
	public static void from(Context context, DtReserveHotelValue hotelValue) {
		start(context, hotelValue);
	}
	
	private PullToRefreshViewWithoutHeaderImg refreshView;
	private DtReserveHotelHeaderView headerView;
	private AnimatedExpandableListView expandableListView;
	private HotelRoomAdapter adapter;
	/**
	 * Replaced on every loadPrices call. onLoadFinish always reads results from this field, so it
	 * sees the Dc of the latest request.
	 */
	private DtHotelPriceDc priceDc;
	
	/**
	 * Holds the hotel seq plus the current fromDate and toDate, which every later reload reuses.
	 */
	private DtReserveHotelValue hotelValue;
	private DtReserveHotelDetailDrawer detailDrawer;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dest_reserve_hotel_activity);	
		hotelValue = (DtReserveHotelValue) pGetSerializableExtra("hotel_value");
		// Without the launch value there is no seq to query, so the activity closes before any
		// view is set up.
		if (hotelValue == null) {
			finish();
			return;
		}
		pSetTitleBar(getString(R.string.dest_title_reserve_hotel), false, new TitleBarItem[0]);
		
		refreshView = (PullToRefreshViewWithoutHeaderImg) getView(R.id.refreshContainer);
		// Only pull-down refresh is active; onFooterRefresh just completes any footer refresh at
		// once.
		refreshView.setPullLoadEnable(false);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		
		headerView = new DtReserveHotelHeaderView(this);
		// The header's own masker stays hidden until pShowStateMasker gives it a state.
		headerView.getStateMasker().setVisibility(View.GONE);
		
		expandableListView = (AnimatedExpandableListView) getView(R.id.expandableList);
		expandableListView.addHeaderView(headerView);
		expandableListView.addFooterView(pGetDividerView(R.color.bg_gray, new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dest_text_margin_normal))));
		expandableListView.setExpandable(false);
		adapter = new HotelRoomAdapter(this);
		adapter.setGroupCollapseListener((GroupCollapseListener) this);
		adapter.setGroupExpandListener((GroupExpandListener) this);
		adapter.setRoomDetailListener((RoomDetailListener) this);
		expandableListView.setAdapter(adapter);
		ListViewHelper.init(expandableListView);
		
		// Index 0 is check-in and index 1 is check-out. They are saved on hotelValue so refresh
		// and retry query the same range.
		Calendar[] calendars = DtReserveHotelHeaderView.resolveCheckinAndOut();
		headerView.setCheckinAndOut(calendars[0], calendars[1]);
		hotelValue.fromDate = calendars[0];
		hotelValue.toDate = calendars[1];
		loadPrices(hotelValue.seq, calendars[0], calendars[1]);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1001 carries a DtHotelCalendarValue. The new range is shown, loaded and
		// stored only when both dates are present; otherwise the previous range stays.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1001: {
				if (data != null) {
					DtHotelCalendarValue value = (DtHotelCalendarValue) data.getSerializableExtra(DtHotelCalendarValue.TAG);
					if (value.checkInDate != null && value.checkOutDate != null) {
						headerView.setCheckinAndOut(value.checkInDate, value.checkOutDate);
						loadPrices(hotelValue.seq, value.checkInDate, value.checkOutDate);
						hotelValue.fromDate = value.checkInDate;
						hotelValue.toDate = value.checkOutDate;
					}
				}
				break;
			}
			default:
				break;
			}
		}
	}
	
	private void loadPrices(String seq, Calendar checkin, Calendar checkout) {
		pShowStateMasker(5);
		// Both dates are sent as strings in the yyyy-MM-dd pattern: a four-digit year, then a
		// two-digit month and a two-digit day.
		priceDc = new DtHotelPriceDc(this);
		priceDc.setNetworkDelegateInterface(this);
		priceDc.execute(seq, DateUtils.format(checkin, "yyyy-MM-dd"), DateUtils.format(checkout, "yyyy-MM-dd"));
	}

	@Override
	public void onHeaderRefresh() {
		loadPrices(hotelValue.seq, hotelValue.fromDate, hotelValue.toDate);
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
		// The adapter keeps its own list, so it is cleared and refilled in place rather than
		// replaced. A null or empty result goes to onLoadFailed, which empties the list and shows
		// the message state.
		ArrayList<Room> list = priceDc.get();
		if (task != null && list != null && list.size() != 0) {
			ArrayList<Room> data = adapter.getRooms();
			data.clear();
			data.addAll(list);
			adapter.notifyDataSetChanged();
			refreshView.onHeaderRefreshComplete();
			pShowStateMasker(1);
		} else {
			onLoadFailed(context, task);
		}
	}

	@Override
	public void onLoadFailed(Context context, NetworkTask task) {
		refreshView.onHeaderRefreshComplete();
		pShowStateMasker(9);
	}

	@Override
	public void onLoadCancel(Context context, NetworkTask task) {
		refreshView.onHeaderRefreshComplete();
		pShowStateMasker(9);
	}
	
	/**
	 * States 5 and 1 set the header masker to 1 and pass the state on to the loading masker. For
	 * any other state the network is checked first. When offline, the rooms are cleared, the
	 * header shows state 10 and the loading masker is hidden, whatever state was asked for. When
	 * online, only state 9 clears the rooms and shows the header with the no-room text; other
	 * states change nothing. For example, onLoadFailed passes 9 but gets state 10 when there is no
	 * network.
	 */
	@Override
	public void pShowStateMasker(int state) {
		StateMasker headerMasker = headerView.getStateMasker();
		StateMasker loadingMasker = (StateMasker) findViewById(R.id.loadingMasker);
		if (headerMasker != null) {
			if (5 == state || 1 == state) {
				headerMasker.setViewShown(1);
				loadingMasker.setViewShown(state);
			} else {
				if (!NetworkUtils.isNetworkAvailable(this)) {
					adapter.getRooms().clear();
					adapter.notifyDataSetChanged();
					headerMasker.setViewShown(10);
					loadingMasker.setVisibility(View.GONE);
				} else {
					if (state == 9) {
						adapter.getRooms().clear();
						adapter.notifyDataSetChanged();
						headerMasker.setViewShown(9, getString(R.string.dest_reserve_no_room_can_be_choose));
						loadingMasker.setVisibility(View.GONE);
					}
				}
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Retry reloads with the dates last stored on hotelValue.
		case R.id.btn_retry:
			loadPrices(hotelValue.seq, hotelValue.fromDate, hotelValue.toDate);
			break;

		default:
			break;
		}
	}

	@Override
	public final void showRoomDetail(int groupPosition, int childPosition, int availableSize) {
		// One drawer is created on first use and reused for every later room.
		if (detailDrawer == null) {
			detailDrawer = new DtReserveHotelDetailDrawer(this);
		}
		// groupPosition indexes the adapter's room list. A null entry gets a toast instead of the
		// drawer.
		Room room = adapter.getRooms().get(groupPosition);
		if (room == null) {
			ToastUtil.show(this, getString(R.string.dest_reserve_hotel_see_detail_fail_toast));
		}
		else {
			detailDrawer.loadData(room, childPosition, availableSize);
			detailDrawer.show();
		}		
	}

	@Override
	public final void expandGroup(int groupPosition) {
		// The list view animates the expansion, and the expansion is then logged through
		// StatisticsLogger.
		expandableListView.expandGroupAnimated(groupPosition);
		TravelApplication.getAppContext();
		StatisticsLogger.log(41, "1", 1);
	}

	@Override
	public final void collapseGroup(int groupPosition) {
		expandableListView.collapseGroupAnimated(groupPosition);
	}
}
