/*
 * Plan list screen limited to the destination ids passed in. It has a filter bar driven by a
 * search delegate and a wheel view driven by a list delegate. Both delegates get the same distIds.
 * The PlanActivity hooks send search filters to the search delegate and list filters to the list
 * delegate.
 */
package com.vallalia.travelplan.scenicarea.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.view.CustomTitleView;
import com.vallalia.travelplan.travelplan.control.activity.PlanActivity;
import com.vallalia.travelplan.travelplan.delegate.plan.PlanListDelegate;
import com.vallalia.travelplan.travelplan.delegate.plan.PlanSearchDelegate;
import com.vallalia.travelplan.travelplan.view.FilterBarView;
import com.vallalia.travelplan.travelplan.view.PlanWheelView;

public class SaDestPlanListActivity extends PlanActivity {

	private PlanSearchDelegate planDelegate;
	private PlanListDelegate wheelDelegate;
	private FilterBarView filterBar;
	/**
	 * Stays empty when the intent carries no ids; the same value is handed to both delegates.
	 */
	private String distIds = "";

	public static void start(Context ctx, String title, String distIds) {
		Intent intent = new Intent(ctx, SaDestPlanListActivity.class);
		intent.putExtra("extra_title", title);
		intent.putExtra("extra_distIds", distIds);
		// from is passed as null, so onCreate leaves planDelegate.from untouched for launches made
		// through start.
		intent.putExtra("extra_from", (String) null);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sa_dest_plan_list);

		// ======title
		CustomTitleView titleView = (CustomTitleView) findViewById(R.id.title_view);
		String defaultTitle = getResources().getString(R.string.plantype_comming);
		// Falls back to the plantype_comming string when the title extra is missing or empty.
		String title = (this.getIntent() != null && !StringUtil.isEmpty(this.getIntent().getStringExtra(
				"extra_title"))) ? this.getIntent().getStringExtra("extra_title") : defaultTitle;
		titleView.getTitleView().setText(title);

		// ======setting the planDelegate
		planDelegate = new PlanSearchDelegate(this);

		if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("extra_from"))) {
			planDelegate.from = getIntent().getStringExtra("extra_from");
		}

		if (getIntent() != null && !StringUtil.isEmpty(getIntent().getStringExtra("extra_distIds"))) {
			distIds = getIntent().getStringExtra("extra_distIds");
		}

		// ======setting the filterBar
		FilterBarView filterBar = (FilterBarView) findViewById(R.id.filter_bar_dock);
		// distIds must be resolved before this call and before the wheel setup below, since both
		// take its current value.
		planDelegate.bindFilterBar(distIds, filterBar);

		// ====== setting the wheel
		PlanWheelView planWheelView = (PlanWheelView) findViewById(R.id.plan_result_wheel);
		planWheelView.setLabelVisiable(View.GONE);
		wheelDelegate = new PlanListDelegate(this);
		wheelDelegate.distIds = distIds;
		wheelDelegate.bindWheelView(planWheelView);
	}

	@Override
	public final void reloadList() {
		wheelDelegate.reload();
	}

	@Override
	public final FilterBarView getFilterBar() {
		return filterBar;
	}

	@Override
	public final void setFilterBar(FilterBarView filterBar) {
		this.filterBar = filterBar;
		// Tag filtering is hidden on this screen, and this runs each time a filter bar is
		// assigned.
		this.filterBar.getTagsButton().setVisibility(View.GONE);
	}

	@Override
	public final void applySearchFilter(String tag, String sort, String type, String from) {
		// Search filtering is limited to this screen's distIds; list filtering relies on the ids
		// already given to the wheel delegate in onCreate.
		planDelegate.requestFilter(tag, sort, type, from, distIds);
	}

	@Override
	public final void applyListFilter(String tag, String sort, String type, String from) {
		wheelDelegate.showPlans(tag, sort, type, from);
	}

	@Override
	public void onWindowFocusChanged(boolean focus) {
		super.onWindowFocusChanged(focus);
		// Only gaining focus notifies the delegate; losing it does nothing.
		if (focus) {
			planDelegate.onFocus();
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes directly instead of running the base class back handling.
		finish();
	}

}
