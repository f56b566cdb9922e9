/*
 * Shows a coupon list split into a usable tab and an unusable tab, each with its own adapter,
 * inside one shared SwipeContainer. Tapping a tab header swaps the container's adapter and asks
 * the presenter for that tab's coupons. The presenter answers through the MiCouponListView
 * callbacks, which fill the matching adapter or show the no-data text. The selected state of the
 * two header TextViews is the only record of which tab is active, and refresh, empty handling and
 * item clicks all branch on it. Any resume after the first one reloads the active tab, and only
 * usable coupons can open a detail screen.
 */
package com.vallalia.travelplan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.UnusableCouponAdapter;
import com.vallalia.travelplan.adapter.UsableCouponAdapter;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.contract.MiCouponListView;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.presenter.MiCouponListPresenter;
import com.vallalia.travelplan.presenter.MiCouponListPresenterImpl;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.MiCouponListItem;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.view.PushLoadMoreListener;
import com.vallalia.travelplan.view.SwipeLoadMoreListener;
import com.vallalia.travelplan.view.SwipeContainer;

import java.util.List;

public class MiCouponListActivity extends CmBaseActivity implements
		ItemClickListener, PushLoadMoreListener, SwipeLoadMoreListener, MiCouponListView {
	private static final long serialVersionUID = -8915634082192668577L;

	@ViewInject(R.id.tv_mi_coupon_usable)
	private TextView miCouponUsable;

	@ViewInject(R.id.view_mi_coupon_usable)
	private View miCouponUsableView;

	@ViewInject(R.id.tv_mi_coupon_unusable)
	private TextView miCouponUnusable;

	@ViewInject(R.id.view_mi_coupon_unusable)
	private View miCouponUnusableView;

	@ViewInject(R.id.sc_mi_coupon_list)
	private SwipeContainer miCouponListContainer;

	@ViewInject(R.id.tv_mi_coupon_nodata)
	private TextView miCouponListNodata;

	@ViewInject(R.id.loadingMasker)
	private StateMasker loadingMasker;

	/**
	 * Created with this activity as its view, so results come back through the show callbacks
	 * below; released and cleared in onDestroy.
	 */
	private MiCouponListPresenter presenter = new MiCouponListPresenterImpl(this);

	/**
	 * Each tab keeps its own adapter, so switching tabs swaps the adapter on the container instead
	 * of rewriting one adapter's data.
	 */
	private UsableCouponAdapter usableAdapter = new UsableCouponAdapter();
	private UnusableCouponAdapter unusableAdapter = new UnusableCouponAdapter();
	
	/**
	 * Lets onResume skip the reload right after onCreate, which already loads the usable tab, and
	 * reload on every later resume.
	 */
	private boolean isFirstStart = true;
	
	public static void from(Activity activity) {
		activity.startActivity(new Intent(activity, MiCouponListActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.atom_gl_mi_coupon_list);
		pSetTitleBar(getString(R.string.atom_gl_miInterCouponTitle), false,
				R.color.bg_titlebar);
		init();
		selectUsable();
		isFirstStart = true;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The first resume follows onCreate's own load, so refreshing there would fetch twice;
		// later resumes, such as coming back from the detail screen, reload the active tab.
		if (!isFirstStart) {
			onRefresh();
		}
		isFirstStart = false;
	}

	private void init() {
		miCouponListContainer.setAdapter(usableAdapter);
		miCouponListContainer.setTargetScrollWithLayout(true);
		miCouponListContainer.setupHeader(this.getClass().getSimpleName());
		// Pull refresh and load-more both start disabled here, so the list is reloaded only by tab
		// taps and onResume.
		miCouponListContainer.setCanRefresh(false);
		miCouponListContainer.setCanLoadMore(false);
		miCouponListContainer.setOnPushLoadMoreListener(this);
		miCouponListContainer
				.addOnItemTouchListener(new RecyclerItemTouchListener(
						TravelApplication.getContext(), this));
		// Both tab headers route to onClick, which dispatches on the view id.
		miCouponUsable.setOnClickListener(this);
		miCouponUnusable.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_mi_coupon_usable:
			selectUsable();
			break;
		case R.id.tv_mi_coupon_unusable:
			selectUnusable();
			break;
		default:
			break;
		}
	}

	public void selectUsable() {
		// Acts only when this tab is not already selected, so tapping the active tab again does
		// not reload it. The adapter is swapped before the request, so the callback fills the
		// adapter that is already on screen.
		if (!miCouponUsable.isSelected()) {
			miCouponUsable.setSelected(true);
			miCouponUsableView.setVisibility(View.VISIBLE);
			miCouponUnusable.setSelected(false);
			miCouponUnusableView.setVisibility(View.INVISIBLE);
			miCouponListNodata.setVisibility(View.INVISIBLE);
			loadingMasker.setViewShown(5);
			miCouponListContainer.setAdapter(usableAdapter);
			presenter.loadUsableCoupons();
		}
	}

	public void selectUnusable() {
		if (!miCouponUnusable.isSelected()) {
			miCouponUnusable.setSelected(true);
			miCouponUnusableView.setVisibility(View.VISIBLE);
			miCouponUsable.setSelected(false);
			miCouponUsableView.setVisibility(View.INVISIBLE);
			miCouponListNodata.setVisibility(View.INVISIBLE);
			loadingMasker.setViewShown(5);
			miCouponListContainer.setAdapter(unusableAdapter);
			presenter.loadUnusableCoupons();
		}
	}

	@Override
	public void showUsableCouponList(List<MiCouponListItem> miCouponList) {
		loadingMasker.setViewShown(1);
		miCouponListNodata.setVisibility(View.INVISIBLE);
		// setData replaces the usable adapter's list, and the rows change only after
		// notifyDataSetChanged.
		usableAdapter.setData(miCouponList);
		usableAdapter.notifyDataSetChanged();
	}

	@Override
	public void showUnusableCouponList(List<MiCouponListItem> miCouponList) {
		loadingMasker.setViewShown(1);
		miCouponListNodata.setVisibility(View.INVISIBLE);
		unusableAdapter.setData(miCouponList);
		unusableAdapter.notifyDataSetChanged();
	}

	@Override
	public void showEmptyCouponList() {
		loadingMasker.setViewShown(1);
		// The header selection decides which adapter is cleared and whether the usable or the
		// expired no-data message is shown.
		if (miCouponUsable.isSelected()) {
			usableAdapter.setData(null);
			usableAdapter.notifyDataSetChanged();
			miCouponListNodata.setText(getString(R.string.atom_gl_miInterCouponListNoData));
			if (usableAdapter.getData().size() == 0) {
				miCouponListNodata.setVisibility(View.VISIBLE);
			}
		} else if (miCouponUnusable.isSelected()) {
			unusableAdapter.setData(null);
			unusableAdapter.notifyDataSetChanged();
			miCouponListNodata.setText(getString(R.string.atom_gl_miInterCouponListNoExpiredData));
			if (unusableAdapter.getData().size() == 0) {
				miCouponListNodata.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onPushDistance(int distance) {

	}

	@Override
	public void onPushEnable(boolean enable) {

	}

	/**
	 * Reloads whichever tab is selected; if neither header is selected, the masker state is still
	 * set but nothing is requested.
	 */
	public void onRefresh() {
		loadingMasker.setViewShown(5);
		if (miCouponUsable.isSelected()) {
			presenter.loadUsableCoupons();
		} else if (miCouponUnusable.isSelected()) {
			presenter.loadUnusableCoupons();
		}
	}

	@Override
	public void onLoadMore() {
		// Load-more is disabled in init, so this path only shows a fixed toast, stops the
		// container's load-more indicator and resets the masker.
		loadingMasker.setViewShown(5);
		ToastUtil.show(MiCouponListActivity.this, "没有更多");
		if (miCouponListContainer.isLoadingMore()) {
			miCouponListContainer.setLoadMore(false);
		}
		loadingMasker.setViewShown(1);
	}

	@Override
	public void onItemClick(View view, int position) {
		// Clicks on the unusable tab are ignored, so the position below always indexes the usable
		// adapter's list.
		if (miCouponUnusable.isSelected() || usableAdapter.getData().size() == 0
				|| usableAdapter.getData() == null) {
			return;
		}
		MiCouponListItem item = usableAdapter.getData().get(position);
		// The presenter decides for each item whether a detail screen can open; the coupon id and
		// raw business type are passed on to it.
		if(item!=null && presenter.canOpenDetail(item)){
			MiCouponDetailActivity.from(this, item.getCouponId(), item.getBizRawType());
		}
	}

	@Override
	public void onItemLongPress(View view, int position) {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		isFirstStart = true;
	}
	
	@Override
	protected void onDestroy() {
		// The presenter is released before the field is nulled, and the adapter fields are dropped
		// before the base class tears down.
		if (presenter != null) {
			presenter.release();
			presenter = null;
		}
		if (usableAdapter != null) {
			usableAdapter = null;
		}
		if (unusableAdapter != null) {
			unusableAdapter = null;
		}
		super.onDestroy();
	}

}
