// Stand-in for the PullToRefresh library (com.handmark.pulltorefresh), which is served only as
// an apklib: just the refresh listener type the hybrid web view implements.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T> extends LinearLayout {

	public interface OnRefreshListener<V> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public PullToRefreshBase(Context context) {
		super(context);
	}
}
