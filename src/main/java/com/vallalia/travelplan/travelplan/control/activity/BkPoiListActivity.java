/*
 * Lists the POIs of one book and keeps a floating header above the list that names the type of the
 * top row, with a matching icon. onCreate starts BkPoiListDelegateDC. onLoadFinish wraps its
 * result in a PoiListAdapter, and onScroll reads that adapter to retitle the header and push it
 * upward as the next type group arrives. Tapping a row's bodyContainer opens the POI detail screen
 * with that row's model serialized into a PoiValue.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.JsonHelper;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.poi.control.activity.PeMainActivity;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiTypeHelper;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.travelplan.delegate.dc.BkPoiListDelegateDC;

import java.util.List;

public class BkPoiListActivity extends CmBaseActivity implements OnScrollListener {

	static final String BUNDLE_EXTRA_BOOK_ID = "EXTRA_BOOK_ID";

	/**
	 * Starts the list for the given book id, passed as an int extra under BUNDLE_EXTRA_BOOK_ID.
	 */
	static public void from(CmBaseActivity from, int book) {
		Intent intent = new Intent(from, BkPoiListActivity.class);
		intent.putExtra(BUNDLE_EXTRA_BOOK_ID, book);
		from.startActivity(intent);
	}

	protected TextView hoverContainer;
	protected ListView bkElementContainer;
	protected BkPoiListDelegateDC poiListDelegate;
	protected PoiListAdapter poiListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.atom_gl_bk_poi_list);

		TitleBarItem[] layer = { };
		pSetTitleBar(getString(R.string.atom_gl_bkPoiList), false, layer);
		mTitleBar.getTitleItem().setInnerGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		mTitleBar.getTitleItem().refresh();

		hoverContainer = (TextView) findViewById(R.id.hoverContainer);
		bkElementContainer = (ListView) findViewById(R.id.bkElementContainer);
		// Scroll events drive the floating header; until an adapter exists, onScroll only hides
		// it.
		bkElementContainer.setOnScrollListener(this);

		poiListDelegate = new BkPoiListDelegateDC(getApplicationContext());
		poiListDelegate.setNetworkDelegateInterface(this);
		// Loading starts immediately, and the list has no adapter until onLoadFinish sets one.
		poiListDelegate.execute(book);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.bodyContainer:
				// The tapped view's tag must hold its list position as an Integer, and the item at
				// that position must be an APoi, or the casts throw.
				APoi model = (APoi) (bkElementContainer.getItemAtPosition((Integer) v.getTag()));
				if(model != null) {
					// Besides the id, the detail screen receives the book, poiFrom 4, apiFrom
					// "travelnote" and the whole model as JSON in poiStr.
					PoiValue poiValue = new PoiValue(model.getPoiId());
					poiValue.book = book;
					poiValue.poiFrom = 4;
					poiValue.poiStr = JsonHelper.toJson(model);
					poiValue.apiFrom = "travelnote";

					PeMainActivity.from(getApplicationContext(), poiValue, 0);
				}
				break;
		}
	}

	@Override
	public void onLoadFinish(Context context, NetworkTask task) {
		// The loading overlay is hidden for any finished task, but the list is filled only when
		// the task belongs to this delegate.
		setLockUpContainerVisible(false);
		if(poiListDelegate != null && poiListDelegate.equalsTask(task)) {
			List<APoi> items = null;
			items = poiListDelegate.get();
			if(bkElementContainer != null) {
				// A new adapter replaces any old one and is kept in poiListAdapter because
				// onScroll reads items from it.
				bkElementContainer.setAdapter(this.poiListAdapter = new PoiListAdapter(BkPoiListActivity.this, items));
			}
		}
	}

	@Override
	public void onLoadFailed(Context context, NetworkTask task) {
		// On failure only the overlay is hidden, and the list keeps whatever adapter it had.
		setLockUpContainerVisible(false);
		if(poiListDelegate != null && poiListDelegate.equalsTask(task)) {
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With no adapter or no items, the header is hidden and no margin is touched.
		if(this.poiListAdapter == null
			|| this.poiListAdapter.getCount() <= 0) {
			hoverContainer.setVisibility(View.GONE);
			return;
		}

		hoverContainer.setVisibility(View.VISIBLE);

		// The header always shows the type of the first visible row.
		APoi headerItem = (APoi) view.getItemAtPosition(view.getFirstVisiblePosition());
		if(headerItem != null) {
			hoverContainer.setText(PoiTypeHelper.getTypeName(headerItem.getPoiType()));
			hoverContainer.setCompoundDrawablesWithIntrinsicBounds(getIconByPoiType(headerItem.getPoiType()), 0, 0, 0);
		}

		// Checks whether the row just below the top one starts a new type group, in which case the
		// header is pushed up by that row.
		if(firstVisibleItem + 1 < totalItemCount) {
			// 下一项是否是新类型的第一项
			int nextPosition = firstVisibleItem + 1;
			boolean isIntersect;
			if(nextPosition == 0) {
				isIntersect = true;
			} else {
				APoi nextItem = this.poiListAdapter.getItem(nextPosition);
				if(nextItem != null) {
					APoi previousItem = this.poiListAdapter.getItem(nextPosition - 1);
					// A type change between neighbours, or a null previous item, marks a boundary;
					// a null next item does not.
					isIntersect = previousItem == null || previousItem.getPoiType() != nextItem.getPoiType();
				} else {
					isIntersect = false;
				}
			}
			if(isIntersect) {
				// 开始发生交接
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hoverContainer.getLayoutParams();

				// Child 1 is the view for nextPosition, because child indices count from the first
				// visible row; without it there is nothing to measure.
				if(null == bkElementContainer.getChildAt(1)) {
					return;
				}

				// The header is pulled up only once the next row overlaps it. With a header height
				// of 40 and child 1 at top 25, topMargin = min(25 - 40, 0) = -15; at top 60 it
				// stays min(20, 0) = 0.
				params.topMargin = Math.min(bkElementContainer.getChildAt(1).getTop() - hoverContainer.getHeight(), 0);
				hoverContainer.setLayoutParams(params);
			} else {
				// 没发生交接
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hoverContainer.getLayoutParams();
				params.topMargin = 0;
				hoverContainer.setLayoutParams(params);
			}
		} else {
			// 出界了
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hoverContainer.getLayoutParams();
			// The top row is the last item, so there is no following group and the header sits at
			// its normal place.
			params.topMargin = 0;
			hoverContainer.setLayoutParams(params);
		}
	}

	/**
	 * Maps a POI type to its header icon; any other type returns 0, which the header call treats
	 * as no icon.
	 */
	final int getIconByPoiType(int poiType) {
		switch(poiType) {
			case 2:
				return R.drawable.atom_gl_bk_hotel;
			case 5:
				return R.drawable.atom_gl_bk_food;
			case 3:
				return R.drawable.atom_gl_bk_shopping;
			case 4:
				return R.drawable.atom_gl_bk_scenic;
			default:
				break;
		}
		return 0;
	}
}
