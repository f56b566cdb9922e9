/*
 * Shows the items of one selected map-list album in a grid inside a pull-to-refresh container. The
 * items appear either as a paged single-column list of album entries or as a two-column grid of
 * recommended points of interest. Selecting a page cancels and drops every pending task and
 * adapter, picks the mode from the album type, locks the container and starts a header refresh.
 * Each refresh starts a fresh data task with this object as its network callback; onLoadFinish
 * routes the result to the matching adapter setter, and onLoadFailed resets the grid.
 */
package com.vallalia.travelplan.scenicarea.delegate.vc;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.scenicarea.abs.SaMapListFragment;
import com.vallalia.travelplan.scenicarea.adapter.SaMapListAlbumInfoAdapter;
import com.vallalia.travelplan.scenicarea.adapter.SaMapListRecmdPoiAdapter;
import com.vallalia.travelplan.scenicarea.delegate.dc.SaMapListAlbumDelegateDC;
import com.vallalia.travelplan.scenicarea.delegate.dc.SaMapListRecmdPoiDelegateDC;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbum;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbumInfo;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListModel;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListRecmdPoi;
import com.vallalia.travelplan.scenicarea.view.SaMapListAlbumListContainer;
import com.vallalia.travelplan.travelplan.view.FooterRefreshListener;
import com.vallalia.travelplan.travelplan.view.OnFooterRefreshListener;

public class SaMapListAlbumDelegateVC extends SaMapListFragment<SaMapListAlbum>
        implements NetworkDelegateInterface, OnFooterRefreshListener, FooterRefreshListener {

    /**
     * Page counter for album paging. Every header refresh resets it to 1, each footer request
     * advances it, and a failed footer load steps it back; the album result setter also reports it
     * to the container.
     */
    private int yCurrentAlbumPageNo = 1;
    private int cityId;
    private int distType;

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setDistType(int distType) {
        this.distType = distType;
    }

    @Override
    protected int getInflateLayoutResource() {
        return R.layout.sa_map_list_album_page;
    }

    @Override
    public void onPageSelected(SaMapListAlbum album) {
        this.yMapListAlbum = album;
        // The jump link keeps no click handler from the previous page until a recommended-poi
        // result installs a new one.
        if (yMapListAlbumJumpToMap != null) { yMapListAlbumJumpToMap.setOnClickListener(null); }
        // Every task, adapter and delegate bound to the previous album is cancelled and dropped,
        // so onLoadFinish, which only accepts the task held in a field, has no stale entry to
        // match.
        TaskCanceller.cancel(yMapListAlbumInfoAdapter);
        TaskCanceller.cancel(yMapListRecmdPoiAdapter);
        TaskCanceller.cancel(yMapListAlbumDelegateDC);
        TaskCanceller.cancel(yMapListRecmdDelegateDC);
        TaskCanceller.cancel(yMapListItemDelegateVC);
        yMapListAlbumInfoAdapter = null;
        yMapListRecmdPoiAdapter = null;
        yMapListAlbumDelegateDC = null;
        yMapListRecmdDelegateDC = null;
        yMapListItemDelegateVC = null;
        // Before onCreateView has stored the grid, the album is only remembered and nothing is
        // loaded.
        if (yMapListAlbumListView != null) {
            yMapListAlbumListView.setOnItemClickListener(null);
            // A new click delegate per page carries the current district type into the detail
            // screens it opens.
            yMapListAlbumListView.setOnItemClickListener(
                yMapListItemDelegateVC = new SaMapListItemDelegateVC(getContext()));
            yMapListItemDelegateVC.setDistType(distType);
            // type 99 marks the recommended poi album
            setCurrentRecmdPoi(this.yMapListAlbum.getType() == SaMapListModel.TYPE_ARRANGE);
            // The mode must be set before locking, because setLockUpContainer picks the loading
            // text from it.
            setLockUpContainer(true);
            this.onHeaderRefresh();
        }
    }

    @Override
    public void release() {
        // Parent cleanup runs first; then listeners are detached and every held view, task,
        // adapter, delegate and the album are cancelled through TaskCanceller and dropped.
        super.release();
        if (yMapListAlbumJumpToMap != null) {
            yMapListAlbumJumpToMap.setOnClickListener(null);
            yMapListAlbumJumpToMap = null;
        }
        if (yMapListAlbumListView != null) {
            yMapListAlbumListView.setOnItemClickListener(null);
            yMapListAlbumListView = null;
        }
        TaskCanceller.cancel(yMapListAlbumListContainer);
        TaskCanceller.cancel(yMapListAlbumInfoAdapter);
        TaskCanceller.cancel(yMapListRecmdPoiAdapter);
        TaskCanceller.cancel(yMapListAlbumDelegateDC);
        TaskCanceller.cancel(yMapListRecmdDelegateDC);
        TaskCanceller.cancel(yMapListItemDelegateVC);
        TaskCanceller.cancel(yMapListAlbum);
        yMapListAlbumListContainer = null;
        yMapListAlbumInfoAdapter = null;
        yMapListRecmdPoiAdapter = null;
        yMapListAlbumDelegateDC = null;
        yMapListRecmdDelegateDC = null;
        yMapListItemDelegateVC = null;
        yMapListAlbum = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates the content view, so the lookups below can find the grid, jump link
        // and container inside it.
        super.onCreateView(inflater, container, savedInstanceState);
        yMapListAlbumJumpToMap = (TextView) findViewById(R.id.yMapListAlbumJumpToMap);
        yMapListAlbumListView = (GridView) findViewById(R.id.yMapListAlbumListView);
        yMapListAlbumListContainer =
            (SaMapListAlbumListContainer) findViewById(R.id.yMapListAlbumListContainer);
        if (yMapListAlbumListContainer != null) {
            // Footer loading starts disabled, and this object handles both the header and the
            // footer pull.
            yMapListAlbumListContainer.setPullLoadEnable(false);
            yMapListAlbumListContainer.setOnFooterRefreshListener(this);
            yMapListAlbumListContainer.setOnHeaderRefreshListener(this);
        }
        return yContentView;
    }

    public boolean isCurrentRecmdPoi() {
        return yIsCurrentRecmdPoi;
    }

    public void setCurrentRecmdPoi(boolean currentRecmdPoi) {
        yIsCurrentRecmdPoi = currentRecmdPoi;
        // Views are looked up again because this can run before onCreateView has stored them; the
        // jump link shows only in recommended-poi mode, and the header text matches the mode.
        yMapListAlbumJumpToMap = (TextView) findViewById(R.id.yMapListAlbumJumpToMap);
        if (yMapListAlbumJumpToMap != null) {
            yMapListAlbumJumpToMap.setVisibility(
                isCurrentRecmdPoi() ? View.VISIBLE : View.GONE);
        }
        yMapListAlbumListContainer =
            (SaMapListAlbumListContainer) findViewById(R.id.yMapListAlbumListContainer);
        if (yMapListAlbumListContainer != null) {
            yMapListAlbumListContainer.setHeaderTextRes(isCurrentRecmdPoi() ? 
                SaMapListAlbumListContainer.PTR_REFRSH_RES_POI :
                SaMapListAlbumListContainer.PTR_REFRSH_RES);
        }
    }

    /**
     * Shows an album-info result: the adapter is created once and reused, the grid switches to one
     * column, and the list is passed along with whether a header refresh is running. The container
     * then gets the total count, a page size of 20, the current page and this result's size. A
     * null result or missing grid reports zero items and shows the empty-list hint instead.
     */
    protected void setMapListAlbumInfoAdapter(SaMapListAlbumInfo yMapListAlbumInfo) {
        if (yMapListAlbumListView != null && yMapListAlbumInfo != null) {
            if (yMapListAlbumInfoAdapter == null) {
                yMapListAlbumListView.setAdapter(
                    yMapListAlbumInfoAdapter = new SaMapListAlbumInfoAdapter(getContext()));
            }
            yMapListAlbumListView.setNumColumns(1);
            yMapListAlbumInfoAdapter.setMapListAlbumInfoList(
                yMapListAlbumInfo.getMapListAlbumInfoList(),
                yMapListAlbumListContainer.getOnHeaderFreshing());
            yMapListAlbumListContainer.onLoadFinish(
                yMapListAlbumInfo.getTotalCount(),
                20, yCurrentAlbumPageNo, yMapListAlbumInfo.size());
        } else {
            yMapListAlbumListContainer.onLoadFinish(
                0, 20, yCurrentAlbumPageNo, 0);
            setNoneDataHintTextView(true, R.string.sa_empty_list);
        }
    }

    /**
     * Shows a recommended-poi result only when it holds at least one item. Any earlier poi adapter
     * is cancelled, a new one is set on a two-column grid, and the jump link shows the item count
     * with a click handler bound to this fragment.
     */
    protected void setMapListRecmdPoiAdapter(SaMapListRecmdPoi yMapListRecmdPoi) {
        if (yMapListAlbumListView != null
                && yMapListRecmdPoi != null && yMapListRecmdPoi.size() > 0) {
            if (yMapListRecmdPoiAdapter != null) {
                TaskCanceller.cancel(yMapListRecmdPoiAdapter);
                yMapListRecmdPoiAdapter = null;
            }
            yMapListAlbumListView.setNumColumns(2);
            yMapListAlbumListView.setAdapter(yMapListRecmdPoiAdapter =
                new SaMapListRecmdPoiAdapter(getContext(), yMapListRecmdPoi));
            // Fixed values are reported instead of a real count and page, because this list has no
            // paging: onFooterRefresh starts nothing in this mode.
            yMapListAlbumListContainer.onLoadFinish(10, 10, 10, 10);
            if (yMapListAlbumJumpToMap != null) {
                yMapListAlbumJumpToMap.setVisibility(View.VISIBLE);
                yMapListAlbumJumpToMap.setText(getString(
                    R.string.sa_map_list_recmd_poi_desc, yMapListRecmdPoi.size()));
                yMapListAlbumJumpToMap.setOnClickListener(null);
                yMapListAlbumJumpToMap.setOnClickListener(
                    new JumpToMapClickListener(SaMapListAlbumDelegateVC.this));
            }
        } else {
            // An empty or null result is reported as zero items, and the empty-list hint is shown.
            if (yMapListAlbumListView != null) {
                yMapListAlbumListView.setAdapter(null);
            }
            yMapListAlbumListContainer.onLoadFinish(0, 10, 10, 0);
            setNoneDataHintTextView(true, R.string.sa_empty_list);
        }
    }

    /**
     * Converts 8 dp to pixels once and caches the result, with zero meaning not yet computed; a
     * display density of 2.0, for example, gives 16. While no activity is attached it returns 0
     * and tries again on the next call.
     */
    protected int getMapListAlbumVerticalSpacing() {
        if (yMapListAlbumVerticalSpacing == 0 && getActivity() != null) {
            yMapListAlbumVerticalSpacing = (int) TypedValue.applyDimension(
            	TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        }
        return yMapListAlbumVerticalSpacing;
    }

    @Override
    public void onHeaderRefresh() {
        // Nothing loads until an album has been selected.
        if (yMapListAlbum != null) {
            yCurrentAlbumPageNo = 1;
            // Marks a header refresh as running; the album setter passes this flag to the adapter,
            // and onLoadFailed reads it to tell header failures from footer failures.
            yMapListAlbumListContainer.setOnHeaderFreshing(true);
            if (isCurrentRecmdPoi()) {
                TaskCanceller.cancel(yMapListRecmdDelegateDC);
                yMapListRecmdDelegateDC = null;
                (yMapListRecmdDelegateDC = new SaMapListRecmdPoiDelegateDC(getContext()))
                    .setNetworkDelegateInterface(this);
                yMapListRecmdDelegateDC.execute(cityId);
            } else {
                TaskCanceller.cancel(yMapListAlbumDelegateDC);
                yMapListAlbumDelegateDC = null;
                (yMapListAlbumDelegateDC = new SaMapListAlbumDelegateDC(getContext()))
                    .setNetworkDelegateInterface(this);
                yMapListAlbumDelegateDC.setTypeList(yMapListAlbum.getTypeList());
                // A header refresh always requests from offset 0. The third argument is 0 when the
                // album type is 1 and 1 for every other type.
                yMapListAlbumDelegateDC.execute(cityId, 0, 
                    yMapListAlbum.getType() != 1 ? 1 : 0, distType);
            }
        }
    }

    @Override
    public void onFooterRefresh() {
        // Clearing the header flag marks the coming result as a footer page.
        yMapListAlbumListContainer.setOnHeaderFreshing(false);
        // Recommended pois are not paged, so a footer pull starts nothing in that mode.
        if (!isCurrentRecmdPoi()) {
            TaskCanceller.cancel(yMapListAlbumDelegateDC);
            yMapListAlbumDelegateDC = null;
            (yMapListAlbumDelegateDC = new SaMapListAlbumDelegateDC(getContext()))
                .setNetworkDelegateInterface(this);
            yMapListAlbumDelegateDC.setTypeList(yMapListAlbum.getTypeList());
            // The offset is the current page times the page size, and the counter advances after
            // it is read. Just after a header refresh the page is 1, so the first footer pull
            // requests offset 1 × PAGE_SIZE and leaves the page at 2.
            yMapListAlbumDelegateDC.execute(cityId, 
                (yCurrentAlbumPageNo++) * SaMapListAlbumDelegateDC.PAGE_SIZE, 
                yMapListAlbum.getType() != 1 ? 1 : 0, distType);
        }
    }

    @Override
    public void onLoadFinish(Context aContext, NetworkTask task) {
        // The empty hint and the lock are cleared before routing; a result whose task matches
        // neither current field is then ignored.
        setNoneDataHintTextView(false, 0);
        setLockUpContainer(false);
        if (yMapListAlbumDelegateDC != null && yMapListAlbumDelegateDC.equalsTask(task)) {
            setMapListAlbumInfoAdapter(yMapListAlbumDelegateDC.get());
        } else if (yMapListRecmdDelegateDC != null && yMapListRecmdDelegateDC.equalsTask(task)) {
            setMapListRecmdPoiAdapter(yMapListRecmdDelegateDC.get());
        }
    }

    @Override
    public void onLoadFailed(Context aContext, NetworkTask task) {
        // A failed footer load returns the page counter to the page it requested.
        if (yMapListAlbumDelegateDC != null && yMapListAlbumDelegateDC.equalsTask(task)
                && yMapListAlbumListContainer != null
                && !yMapListAlbumListContainer.getOnHeaderFreshing() && yCurrentAlbumPageNo > 1) {
            // For example, page 2 after a failed first footer pull goes back to 1, so the next
            // pull asks for offset PAGE_SIZE again. Header failures and page 1 are left unchanged.
            yCurrentAlbumPageNo--;
        }
        // Both adapters are dropped and the grid is emptied, so the next successful result builds
        // a fresh adapter.
        yMapListAlbumInfoAdapter = null;
        yMapListRecmdPoiAdapter = null;
        if (yMapListAlbumListView != null) {
            yMapListAlbumListView.setAdapter(null);
        }
        if (yMapListAlbumListContainer != null) {
            yMapListAlbumListContainer.onLoadFailed();
            yMapListAlbumListContainer.setHeaderTextRes(isCurrentRecmdPoi() ?
                SaMapListAlbumListContainer.PTR_REFRSH_RES_POI :
                SaMapListAlbumListContainer.PTR_REFRSH_RES);
        }
        if (yMapListAlbumJumpToMap != null) {
            yMapListAlbumJumpToMap.setVisibility(View.GONE);
        }
        // Shows the hint with resource 0 rather than the empty-list text used when a load succeeds
        // with no data.
        setNoneDataHintTextView(true, 0);
        setLockUpContainer(false);
    }

    @Override
    public void onLoadCancel(Context aContext, NetworkTask task) {
        //empty
    }

    @Override
    public boolean onLoadFileExisting(Context aContext, NetworkTask task) { return false; }

    @Override
    protected void setLockUpContainer(boolean lockUpContainer) {
        super.setLockUpContainer(lockUpContainer);
        // Only locking changes the loading text, which is looked up in the hosting activity rather
        // than this fragment's view. Recommended-poi mode shows its own loading message, and other
        // modes clear the text.
        if (lockUpContainer && getActivity() != null) {
            TextView yLoadingTextView = (TextView) getActivity().findViewById(R.id.yLoadingTextView);
            if (yLoadingTextView != null) {
                if (isCurrentRecmdPoi()) {
                    yLoadingTextView.setText(R.string.sa_map_list_recmd_poi_loading);
                } else {
                    yLoadingTextView.setText(null);
                }
            }
        }
    }

    /**
     * Set only through setCurrentRecmdPoi; it chooses which task a refresh starts and which
     * header, jump-link and loading texts appear.
     */
    private boolean yIsCurrentRecmdPoi;
    /**
     * The album currently shown; it is null until onPageSelected runs and again after release.
     */
    SaMapListAlbum yMapListAlbum;
    private int yMapListAlbumVerticalSpacing;
    private GridView yMapListAlbumListView;
    private TextView yMapListAlbumJumpToMap;
    SaMapListRecmdPoiAdapter yMapListRecmdPoiAdapter;
    private SaMapListItemDelegateVC yMapListItemDelegateVC;
    private SaMapListAlbumInfoAdapter yMapListAlbumInfoAdapter;
    private SaMapListRecmdPoiDelegateDC yMapListRecmdDelegateDC;
    private SaMapListAlbumListContainer yMapListAlbumListContainer;
    private SaMapListAlbumDelegateDC yMapListAlbumDelegateDC;
}
