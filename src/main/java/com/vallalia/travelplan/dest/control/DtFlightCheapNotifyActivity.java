/*
 * Shows the user's cheap-flight fare alerts in a pull-to-refresh list and lets them add, open,
 * edit or delete alerts. Every onResume calls onRefresh, which cancels any running list task and
 * starts a new one. Both list and delete results arrive in onLoadFinish, which tells them apart by
 * comparing the finished task with the listTask and deleteTask fields. The firstLoad and deleted
 * flags decide whether an empty result shows an empty state or opens the add-alert screen.
 * Long-pressing an item opens a confirmation dialog, which is kept in a field so onDestroy can
 * dismiss it.
 */
package com.vallalia.travelplan.dest.control;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.dest.control.bean.DtFlightCheapListResult;
import com.vallalia.travelplan.dest.control.dc.DtFlightCheapDeleteDC;
import com.vallalia.travelplan.dest.control.dc.DtFlightCheapListDC;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.dest.view.adapter.FlightCheapNotifyAdapter;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.utils.HybridPageLauncher;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.SuperSwipeRefreshLayout;
import com.vallalia.travelplan.view.SwipeRefreshPullHeader;
import com.vallalia.travelplan.view.SwipeRefreshListener;
import com.vallalia.travelplan.view.SwipeLoadMoreListener;

import java.util.List;

/**
 * 特价机票提醒--列表界面
 */
public class DtFlightCheapNotifyActivity extends  DtBaseActivity implements NetworkDelegateInterface,ItemClickListener,SwipeRefreshListener,SwipeLoadMoreListener
{
	@ViewInject(id = R.id.flight_cheap_list)
	private RecyclerView flightList;
	@ViewInject(id = R.id.flight_list_RootContainer)
	private SuperSwipeRefreshLayout refreshLayout;
	@ViewInject(id = R.id.loadingMasker)
	StateMasker stateMasker;
	private SwipeRefreshPullHeader pullHeader;
	/**
	 * Replaced on every refresh, so onLoadFinish matches only the latest list request.
	 */
	private DtFlightCheapListDC listTask;
	FlightCheapNotifyAdapter adapter;
	/**
	 * onLoadFinish treats a finished task that equals this one as a delete result.
	 */
	DtFlightCheapDeleteDC deleteTask; //删除任务
	/**
	 * These defaults are kept when the launch intent omits the extras, and are forwarded unchanged
	 * to the add-alert screen.
	 */
	private String city = "";
	private String airportCity = "";
	private boolean hasAirport = true;
	private String fromCity = "";
	private String toCity = "";
	private boolean singleTrip = true;
	private String fromTime = "";
	private String fromSource = "";
	/**
	 * Cleared at the end of every onLoadFinish, whether the result was a list or a delete.
	 */
	private boolean firstLoad = true;
	/**
	 * Set only after a delete succeeds and never reset, so any later empty list shows the empty
	 * state instead of opening the add-alert screen.
	 */
	private boolean deleted = false; //标志是否删除了某项

	/**
	 * Sets only the city extras, so onCreate falls back to empty trip fields, a single trip and an
	 * empty "from" value.
	 */
	public static void launch(Context context,String city,String airportCity,boolean hasAirport)
	{
		Intent intent = new Intent(context, DtFlightCheapNotifyActivity.class);
		intent.putExtra("EXTRA_CITY",city);
		intent.putExtra("EXTRA_AIRPORT_CITY", airportCity);
		intent.putExtra("EXTRA_HAS_AIRPORT", hasAirport);
		context.startActivity(intent);
	}
	/**
	 * Also tags the launch with "from" = "destEntry", which onRefresh passes to the list task.
	 */
	public static void launchWithTrip(Context context, String city,String fromCity, String toCity, String fromTime,boolean singleTrip,String airportCity, boolean hasAirport)
	{
		Intent intent = new Intent(context, DtFlightCheapNotifyActivity.class);
		intent.putExtra("EXTRA_CITY", city);
		intent.putExtra("EXTRA_AIRPORT_CITY",airportCity);
		intent.putExtra("EXTRA_HAS_AIRPORT", hasAirport);
		intent.putExtra("EXTRA_FROM_CITY",fromCity);
		intent.putExtra("EXTRA_TO_CITY",toCity);
		intent.putExtra("EXTRA_FROM_TIME",fromTime);
		intent.putExtra("EXTRA_IS_SINGLE_TRIP",singleTrip);
		intent.putExtra("from","destEntry");
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.atom_gl_flight_cheap_notify);
		//设置titleItem
		TitleBarItem item = new TitleBarItem(this);
		item.setTextTypeItem(R.string.dest_city_ticket_flightsale);
		item.setId(R.id.atom_gl_Next);
		item.setOnClickListener(this);
		String cityName = this.getString(R.string.dest_flight_cheap_notify_title);
		pSetTitleBar(cityName,false,new TitleBarItem[]{item});
		setOnClickListener(R.id.add_notify,this);

		pullHeader = new SwipeRefreshPullHeader(this);
		pullHeader.setViewName(this.getClass().getSimpleName());
		refreshLayout.setHeaderView(pullHeader);
		refreshLayout.setHeaderViewBackgroundColor(getResources().getColor(R.color.atom_gl_background));
		refreshLayout.setTargetScrollWithLayout(true);
		refreshLayout.setOnPullRefreshListener(this);
		// Load-more is switched off, which is why onLoadMore and the push callbacks have empty
		// bodies.
		refreshLayout.setOnPushLoadMoreListener(null);
		refreshLayout.setCanLoadMore(false);

		adapter = new FlightCheapNotifyAdapter(this);
		flightList.setLayoutManager(new LinearLayoutManager(this));
		flightList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
				.color(getResources().getColor(R.color.atom_gl_divider))
				.build());
		// Sends taps to onItemClick and long presses to onItemLongPress, with the adapter
		// position.
		flightList.addOnItemTouchListener(new RecyclerItemTouchListener(this, this));
		flightList.setAdapter(adapter);

		// Extras are read in onCreate, which runs before onResume, so the first refresh already
		// sees them.
		city = pGetStringExtra("EXTRA_CITY","");
		airportCity = pGetStringExtra("EXTRA_AIRPORT_CITY","");
		hasAirport = pGetBooleanExtra("EXTRA_HAS_AIRPORT",true);
		fromCity = pGetStringExtra("EXTRA_FROM_CITY","");
		toCity = pGetStringExtra("EXTRA_TO_CITY","");
		fromTime = pGetStringExtra("EXTRA_FROM_TIME","");
		singleTrip = pGetBooleanExtra("EXTRA_IS_SINGLE_TRIP",true);
		fromSource = pGetStringExtra("from","");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes each time the screen returns to the foreground, including after the add, edit
		// and detail screens close.
		onRefresh();
	}

	@Override
	public void onRefresh() {
		stateMasker.setViewShown(5); // 显示loading页面
		// Cancels the previous request so an older list result cannot overwrite a newer one.
		TaskCanceller.cancel(listTask);
		// 加载特价机票提醒列表
		listTask = new DtFlightCheapListDC(this);
		listTask.setNetworkDelegateInterface(this);
		listTask.execute(fromSource);
	}

	@Override
	public void onPullDistance(int distance) {

	}

	@Override
	public void onPullEnable(boolean enable) {
		// enable is true once the pull has gone far enough to refresh on release.
		if (enable) {
			pullHeader.setReleaseUI();
		} else {
			pullHeader.setPullUI();
		}
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onPushDistance(int distance) {

	}

	@Override
	public void onPushEnable(boolean enable) {

	}

	@Override
	public boolean onLoadFileExisting(Context context, NetworkTask task) {
		return false;
	}

	// list和删除请求的网络返回都在这处理
	@Override
	public void onLoadFinish(Context context, NetworkTask task) {
		// The list view is shown before branching, so a delete result also removes the loading
		// view.
		stateMasker.setViewShown(1); // 显示列表页面
		if (listTask!=null && listTask.equalsTask(task) ) {
			refreshLayout.setRefreshing(false);
			pullHeader.updateRefreshTime();
			// 取出list，显示到listView上
			List<DtFlightCheapListResult> list = listTask.get();
			// Swaps the adapter's contents for the new list in place, rather than appending to it.
			if (list != null && list.size() > 0) {
				// 获取的机票列表信息
				adapter.getList().clear();
				adapter.getList().addAll(list);
				adapter.notifyDataSetChanged();
			} else if(deleted || !firstLoad) { //判断是否删除某个提醒所致列表为空
				adapter.getList().clear();
				adapter.notifyDataSetChanged();
				stateMasker.setViewShown(9);
			} else if(firstLoad) { //首次进入且列表数据为空，则进入添加提醒页面
				DtFlightAddCheapNotifyActivity.launchForResult(this, city, airportCity,
						hasAirport, fromCity, toCity, fromTime, singleTrip,
						1,"default");
			}
		} else if (deleteTask != null && deleteTask.equalsTask(task)) {
			// 取出删除的提醒
			deleteTask.get();
			// Only errorCode 0 counts as success here. It marks deleted and reloads the list; any
			// other code only shows an error toast.
			switch (deleteTask.errorCode) {
				case 0:
					deleted = true;
					showToast(R.string.atom_gl_ntTipRemoveSuccess);
					onRefresh();
					break;
				default:
					showToast(R.string.atom_gl_ntTipRemoveError);
					break;
			}
		}
		// Placed after both branches, so a delete result also ends first-load handling.
		firstLoad = false;
	}

	@Override
	public void onLoadFailed(Context context, NetworkTask task) {
		// Failure and cancellation are handled the same way. The retry listener is this activity,
		// and onClick reloads the list on btn_retry.
		refreshLayout.setRefreshing(false);
		stateMasker.setOnRetryListener(this);
		stateMasker.setViewShown(3); // 显示出错页面
	}

	@Override
	public void onLoadCancel(Context context, NetworkTask task) {
		refreshLayout.setRefreshing(false);
		stateMasker.setOnRetryListener(this);
		stateMasker.setViewShown(3); // 显示出错页面
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both handled codes reload the list. Case 1 reloads on OK and on cancel alike, and other
		// result codes are ignored. The onResume that follows also calls onRefresh, which cancels
		// the task started here.
		switch (requestCode) {
			case 0:
				if (resultCode == RESULT_OK) {
					onRefresh();
				}
				break;
			case 1:
				if (resultCode == RESULT_OK) {
					onRefresh();
				} else if (resultCode == RESULT_CANCELED) {
					onRefresh();
				}
				break;
			default:
				break;
		}
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// 点击标题栏按钮
			case R.id.atom_gl_Next:
				// 有机场城市时优先使用机场城市
				String cityName = city;
				// Uses airportCity only when hasAirport is false and airportCity is non-empty. For
				// example, hasAirport=false with airportCity "X" sends "X", and otherwise city is
				// sent.
				if (!hasAirport && !StringUtil.isEmpty(airportCity)) {
					cityName = airportCity;
				}
				HttpMethods.FLIGHT()
						.postFlightBargain(cityName, this.getString(R.string.dest_random_city), 0, "")
						.compose(RxSchedulers.applySchedulers())
						.subscribe(new BargainSubscriber(this));
				break;
			// 点击刷新
			case R.id.btn_retry: {
				onRefresh();
				break;
			}
			//点击加号 - 添加提醒
			case R.id.add_notify:
				// 跳转到添加提醒页
				DtFlightAddCheapNotifyActivity.launchForResult(this, city, airportCity,
						hasAirport, fromCity, toCity, fromTime, singleTrip,
						0,"list");
				break;
		}
	}

	private Dialog dialog;

	@Override
	public void onItemClick(View view, int position) {
		// position indexes directly into the adapter's backing list.
		DtFlightCheapListResult model = (DtFlightCheapListResult) (adapter.getList().get(position));
		if(model != null )
		{
			// subStatus 1 opens the detail page and 3 opens the edit page; any other status does
			// nothing on tap.
			if (model.subStatus == 1)
			{
				// 跳转到详情页
				DtFlightCheapDetailActivity.start(this, model.id,"list");
			} else if (model.subStatus == 3){
				DtFlightAddCheapNotifyActivity.launchEdit(this, model.id,"");
			}
		}
	}

	@Override
	public void onItemLongPress(View view, int position) {
		// Prevents stacking several dialogs when the user long-presses repeatedly while one is
		// still visible.
		if ((dialog == null || !dialog.isShowing()))
		{
			dialog = new AlertDialog.Builder(this)
					.setMessage(R.string.atom_gl_ntTipDeleteNote).setTitle(
							R.string.atom_gl_Operate).setCancelable(true)
					.setPositiveButton(R.string.bkConfirmOK,
							new DeleteConfirmListener(this, position)).setNegativeButton(
							R.string.bkConfirmCancel, null).create();

			dialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here stops a dialog from outliving its activity's window.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	// 打开特价机票页面
	static void openBargainPage(DtFlightCheapNotifyActivity activity, boolean useLauncher) {
		// The same bargain-flight page opens either through the hybrid launcher or through the web
		// activity, depending on useLauncher.
		if (useLauncher) {
			HybridPageLauncher.open(activity, "travel_gonglue",
					"https://touch.travel.example/hy/flight/bargainflight?bd_source=gonglue_client");
		} else {
			SaWebActivity.from(activity, "https://touch.travel.example/hy/flight/bargainflight?bd_source=gonglue_client");
		}
	}
}
