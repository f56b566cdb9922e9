/*
 * Pull-to-refresh container for the map-list album list that decides after each load whether more
 * can be loaded, then ends whichever refresh is running. The caller marks a header refresh with
 * setOnHeaderFreshing before loading, because onLoadFinish uses that flag to choose between
 * completing the header refresh and the footer refresh.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.util.AttributeSet;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.travelplan.view.PullToRefreshView;

public class SaMapListAlbumListContainer extends PullToRefreshView implements Releasable {

    private static final String PTR_NAME_ALBUM = "PTR_NAME_ALBUM";
    /**
     * Header text sets, each holding three string resources: pull, release and refreshing.
     */
    public final static int[] PTR_REFRSH_RES = {R.string.pull_to_refresh, R.string.release_to_refresh, R.string.refreshing};
    public final static int[] PTR_REFRSH_RES_POI = {R.string.sa_map_list_recmd_poi_pull, R.string.sa_map_list_recmd_poi_release, R.string.refreshing};
    boolean onHeaderFreshing = false;

    public SaMapListAlbumListContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setViewName(PTR_NAME_ALBUM);
    }

    @Override
    public void release() {
        setOnFooterRefreshListener(null);
        setOnHeaderRefreshListener(null);
    }


    public void setOnHeaderFreshing(boolean header) {
        onHeaderFreshing = header;
    }

    public boolean getOnHeaderFreshing() {
        return onHeaderFreshing;
    }


    public void onLoadFailed() {
        // Zeros take the no-data path: loading more is turned off and the running refresh still
        // completes.
        onLoadFinish(0, 0, 0, 0);
    }

    public void onLoadFinish(int count, int currentIndex, int curPage, int toalPage) {
        // 更新加载更多标志
        if (count > 0) {
            // Example: count 45, currentIndex 2, curPage 20 and toalPage 3 give 2 <= 3 and 45 >
            // 40, so loading more stays on; a count of 40 would turn it off.
            if (currentIndex <= toalPage && count > currentIndex * curPage) {
                setPullLoadEnable(true);//设置拉加载更多
                disableNoMoreDataView();
            } else { // 无更多
                setPullLoadEnable(false);
            }
        } else { // 无数据
            disableNoMoreDataView();
            setPullLoadEnable(false);
        }

        if (onHeaderFreshing) {
            onHeaderRefreshComplete();
        } else {
            onFooterRefreshComplete();
        }
    }

    @Override
    public void setHeaderTextRes(int[] ptrRefrshRes) {
        super.setHeaderTextRes(ptrRefrshRes);
    }
}
