/*
 * Shows the plans held by PlanDownloadManager as a sorted list, with a text view in its place when
 * there are none. onResume calls loadDownloads, which rebuilds the adapter's list from the manager
 * each time the screen comes back. deletePlan removes one plan from both the manager and the
 * adapter. showDeleteDialog builds a confirm dialog whose buttons get listeners holding this
 * activity and the chosen plan. Pull-to-refresh is disabled, so its callbacks only end the
 * refresh.
 */
package com.vallalia.travelplan.myplan.control.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ListViewHelper;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.view.CustomTitleView;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.myplan.download.DownloadAdapter;
import com.vallalia.travelplan.myplan.download.PlanDownloadManager;
import com.vallalia.travelplan.myplan.download.PlanItemComparator;
import com.vallalia.travelplan.travelplan.view.FooterRefreshListener;
import com.vallalia.travelplan.travelplan.view.OnFooterRefreshListener;
import com.vallalia.travelplan.travelplan.view.OnHeaderRefreshListener;
import com.vallalia.travelplan.travelplan.view.PullToRefreshViewWithoutHeaderImg;
import com.vallalia.travelplan.view.DtListView;

import java.util.Collections;
import java.util.Map;

/**
 * 我下载的行程
 */
public class MyDownloadActivity extends DtBaseActivity implements OnHeaderRefreshListener, OnFooterRefreshListener, FooterRefreshListener {

	private DtListView listView;
	private PullToRefreshViewWithoutHeaderImg refreshView;
	DownloadAdapter adapter;
	private static final String TAG = MyDownloadActivity.class.getSimpleName();
	private TextView noDownloadView;
	private CustomTitleView titleView;
	/**
	 * Orders the adapter's list after each load.
	 */
	private PlanItemComparator comparator = new PlanItemComparator();

	/**
	 * 删除下载的行程并刷新列表
	 */
	final void deletePlan(PlanItemBean plan) {
		// The download is removed from the manager by id, then the same object is removed from the
		// adapter list. When the last plan goes, the empty view is shown here as in
		// loadDownloads.
		PlanDownloadManager.getInstance().deleteDownload(plan.getId());
		adapter.getPlans().remove(plan);
		adapter.notifyDataSetChanged();
		if (adapter.getCount() == 0) {
			refreshView.setVisibility(View.GONE);
			noDownloadView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_download);
		listView = (DtListView) findViewById(R.id.mydownload_listview);
		noDownloadView = (TextView) findViewById(R.id.no_download);
		refreshView = (PullToRefreshViewWithoutHeaderImg) findViewById(R.id.refresh_mydownload);
		refreshView.setViewName("mydownload");
		// With both pull directions off, onHeaderRefresh and onFooterRefresh can only close the
		// refresh state; they load nothing.
		refreshView.setPullLoadEnable(false);
		refreshView.setPullRefreshEnable(false);
		refreshView.enableNoMoreDataView(getString(R.string.no_more_plan));
		adapter = new DownloadAdapter(this, false);
		// The adapter reports back to this activity through the listener, which also implements
		// FooterRefreshListener.
		adapter.setListener(this);
		listView.setAdapter(adapter);
		ListViewHelper.setup(listView);

		titleView = (CustomTitleView) findViewById(R.id.title_view);
		titleView.getTitleView().setText(R.string.mydownload);

		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
	}

	final void loadDownloads() {
		// The list is cleared first because this runs on every resume. Without it, each return to
		// the screen would add every download again, for example 3 plans showing as 6.
		adapter.getPlans().clear();

		getApplicationContext();
		PlanDownloadManager planDownloadManager = PlanDownloadManager.getInstance();
		// Downloads are updated through UserInfoManager before the manager's map is read, so the
		// loop works on the refreshed set.
		UserInfoManager.getInstance().updateDownloads(getApplicationContext());
		for (Map.Entry<String, PlanItemBean> entry : planDownloadManager.getDownloads().entrySet()) {
			PlanItemBean plan = entry.getValue();

			adapter.getPlans().add(plan);
		}
		// Map iteration order is not the display order; the sort sets it.
		Collections.sort(adapter.getPlans(), comparator);
		// On an empty result only the visibility swaps; the list view is hidden, so its rows are
		// not shown.
		if (adapter.getCount() > 0) {
			refreshView.setVisibility(View.VISIBLE);
			noDownloadView.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		} else {
			refreshView.setVisibility(View.GONE);
			noDownloadView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here means plans added or removed while away show up when the screen returns.
		loadDownloads();
	}

	@Override
	public void onFooterRefresh() {
		// Nothing is fetched, so the footer refresh ends right away.
		refreshView.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh() {

		// Same as the footer: nothing is loaded, and the header spinner is closed at once.
		refreshView.onHeaderRefreshComplete();
	}

	@Override
	public final void showDeleteDialog(PlanItemBean plan) {
		// Cancel gets only the activity. Confirm also gets the plan to act on, so each dialog is
		// tied to one plan.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.info_title)).setMessage(getResources().getString(R.string.delete_myplan_msg))
				.setNegativeButton(R.string.filter_cancel, new DeleteCancelListener(this))
				.setPositiveButton(R.string.filter_ok, new DeleteConfirmListener(this, plan));
		builder.show();

	}
}
