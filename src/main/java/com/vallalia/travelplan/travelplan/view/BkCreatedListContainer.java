/*
 * Wraps a ListView inside a pull-to-refresh view for a paged list of TrBookListModel rows.
 * initWithListView must be called first. Until then every list method does nothing and
 * getItemAtPosition returns null. The caller sets isOnHeaderFresh to mark a load as a pull-down
 * refresh. That flag decides whether setListAdapter replaces the adapter and which refresh
 * completion onLoadFinish fires.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ListViewHelper;
import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.trip.model.TrBookListModel;

public class BkCreatedListContainer extends PullToRefreshViewWithoutHeaderImg implements Releasable {

	/**
	 * Set by the caller before a load, then read both by setListAdapter and by onLoadFinish.
	 */
	public boolean isOnHeaderFresh = false;
	
	private ListView listView;

	public BkCreatedListContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void release() {
		setOnHeaderRefreshListener(null);
		setOnFooterRefreshListener(null);

		if (null != listView) {
			listView.setOnItemClickListener(null);
		}
	}

	private final static String PTR_NAME_BOOK_LIST = "PTR_NAME_BOOK_LIST";

	public void initWithListView(ListView listView) {
		this.listView = listView;
		ListViewHelper.configure(listView);
		setViewName(PTR_NAME_BOOK_LIST);
		setPullLoadEnable(false);
	}

	public void setListAdapter(BaseAdapter adapter) {
		if (null != listView) {
			// A pull-down refresh or a first attach installs the adapter. Any other load only
			// notifies the adapter of new data, which keeps the current scroll position for
			// appended pages.
			if (isOnHeaderFresh || listView.getAdapter() == null) {
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	public void setEmptyView(View emptyView) {
		if (null != listView) {
			listView.setEmptyView(emptyView);
		}
	}

	public TrBookListModel getItemAtPosition(int position) {
		return null == listView ? null : (TrBookListModel) listView.getItemAtPosition(position);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		if (null != listView) {
			listView.setOnItemClickListener(onItemClickListener);
		}
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
		if (null != listView) {
			listView.setOnItemLongClickListener(onItemLongClickListener);
		}
	}

	/**
	 * For total 45 and pageSize 20, pageNo 3 gives 45 <= 60, so pull-up loading turns off and the
	 * no-more-data view shows. pageNo 2 with maxPage >= 2 gives 45 > 40, so pull-up stays on. A
	 * total of 0 turns both off.
	 */
	public void onLoadFinish(int total, int pageNo, int pageSize, int maxPage) {
		if (total > 0) {
			if (pageNo > maxPage || (total <= (pageNo * pageSize))) {
				setPullLoadEnable(false);// 重置上拉加载
				enableNoMoreDataView(getResources().getString(R.string.bkPromptNoMoreBook));
			} else {
				setPullLoadEnable(true);// 重置上拉加载
				disableNoMoreDataView();
			}
		} else {
			disableNoMoreDataView();
			setPullLoadEnable(false);
		}

		if (isOnHeaderFresh) {
			onHeaderRefreshComplete();
		} else {
			onFooterRefreshComplete();
		}
	}
}
