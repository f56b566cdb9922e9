/*
 * Wraps a book list in a pull-to-refresh container: the list is handed in once, then filled from a
 * book list model through an adapter that is reused across loads. After each page arrives,
 * onLoadFinish decides whether pulling up may load more or a "no more" notice is shown, and ends
 * whichever refresh is running. The caller marks header refreshes with setOnHeaderFreshing so the
 * matching completion is called.
 */
package com.vallalia.travelplan.trip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ViewBinder;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;
import com.vallalia.travelplan.travelplan.view.PullToRefreshViewWithoutHeaderImg;
import com.vallalia.travelplan.trip.adapter.TrBookListAdapter;
import com.vallalia.travelplan.trip.model.TrBookListModel;

public class TrBookListViewContainer extends PullToRefreshViewWithoutHeaderImg implements Releasable {
	
	private static final String PTR_NAME_BOOK_LIST = "PTR_NAME_BOOK_LIST";
	
	/**
	 * Currently used listview 
	 */
	private ListView listView;

	/**
	 * Kept the reference, and release it if in need.
	 */
    private TrBookListAdapter yBookListAdapter;
    
    /**
     * True while a pull-down refresh is running; selects which refresh onLoadFinish completes.
     */
    private boolean onHeaderFreshing = false;
	
	public TrBookListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
	}

	/**
	 * Detaches the item listener, the adapter and both refresh listeners so none are kept by this
	 * view.
	 */
	@Override
	public void release() {
		if (null != listView) {
			listView.setOnItemClickListener(null);
			listView = null;
		}
		ReleaseUtil.release(yBookListAdapter);
		yBookListAdapter = null;
		setOnHeaderRefreshListener(null);
		setOnFooterRefreshListener(null);
	}
	
	/**
	 * Must run before setAdapterWithModel, which uses the list without a null check; loading more
	 * starts disabled until a page arrives.
	 */
	public void initWithListView(ListView listView) {
		this.listView = listView;
		ViewBinder.bind(this.listView);
        this.setViewName(PTR_NAME_BOOK_LIST);
        this.setPullLoadEnable(false);
	}
	
	/**
	 * The first call attaches the adapter to the list; later calls reuse it and only signal that
	 * the data changed.
	 */
	public void setAdapterWithModel(TrBookListModel model, int collectCount) {
		if (null == yBookListAdapter) {
			yBookListAdapter = new TrBookListAdapter(getContext());
		}
		yBookListAdapter.initWithBookModel(model, collectCount);
		if (null == listView.getAdapter())
		    listView.setAdapter(yBookListAdapter);
		else
			yBookListAdapter.notifyDataSetChanged();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		if (null != listView)
			listView.setOnItemClickListener(l);
	}
	
	/**
	 * Casts the list's item, so the adapter is expected to hold book list models; returns null
	 * before a list is set.
	 */
	public TrBookListModel getItemAtPosition(int position) {
		return null == listView ? null : (TrBookListModel) listView.getItemAtPosition(position);
	}

	/**
	 * Example with pageSize 20 and totalCount 45: page 2 has shown 40 items, so loading more stays
	 * on; at page 3, 45 is not above 60, so loading stops and the notice shows. A page past
	 * totalPage also stops it, and a total of 0 hides the notice.
	 */
	public void onLoadFinish(int totalCount, int currentPage, int pageSize, int totalPage) {
		if (totalCount > 0) {
		    if (currentPage > totalPage) {
		        this.setPullLoadEnable(false);
		        this.enableNoMoreDataView(getResources().getString(R.string.tr_msg_no_more_book));
		    } else {
		        if (totalCount > pageSize * currentPage) {
		            this.setPullLoadEnable(true);
		            this.disableNoMoreDataView();
		        } else {
		            this.setPullLoadEnable(false);
		            this.enableNoMoreDataView(getResources().getString(R.string.tr_msg_no_more_book));
		        }
		    }
		} else {
		    this.disableNoMoreDataView();
		    this.setPullLoadEnable(false);
		}
		if (onHeaderFreshing) {
		    this.onHeaderRefreshComplete();
		} else {
		    this.onFooterRefreshComplete();
		}
	}

	public boolean isOnHeaderFreshing() {
		return onHeaderFreshing;
	}

	public void setOnHeaderFreshing(boolean onHeaderFreshing) {
		this.onHeaderFreshing = onHeaderFreshing;
	}
	
}
