package com.vallalia.travelplan.scenicarea.delegate.dc;

import com.vallalia.travelplan.scenicarea.control.activity.SaBestPathListActivity;
import com.vallalia.travelplan.scenicarea.delegate.vc.SaBestPathListDelegateVC;

/**
 * The order of the route list: the sort the screen was opened with until the user picks another;
 * a new pick reloads the list.
 */
public class SaAlbumSortDelegateDC {
    private final SaBestPathListActivity activity;
    private final SaBestPathListDelegateVC listDelegate;
    private int sort;

    public SaAlbumSortDelegateDC(SaBestPathListActivity activity, SaBestPathListDelegateVC listDelegate) {
        this.activity = activity;
        this.listDelegate = listDelegate;
        this.sort = activity.myExtra.sort;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        if (this.sort != sort) {
            this.sort = sort;
            listDelegate.onHeaderRefresh();
        }
    }
}
