/*
 * Lists discover results for one tag, with pull-to-refresh and push-to-load-more. startTagSearch
 * passes the tag and a caller tag; onCreate builds the header and footer views, the adapter and a
 * DcDiscoverListDelegateDC, then calls onRefresh. Refresh and load-more both run the delegate with
 * the current offset, tag and from. The delegate answers through onLoadFinish, onLoadFailed or
 * onLoadCancel, each of which acts only on the delegate's own task; these update the state masker
 * and refresh layout, store the next offset, and replace or append adapter data according to
 * isRefresh. Item taps come back through the DcTagClickListener methods and open the matching
 * screens; a tag tap opens a new instance of this screen.
 */
package com.vallalia.travelplan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.DiscoverAdapter;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.delegate.DcDiscoverListDelegateDC;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.util.DestCityHelper;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.listener.DcTagClickListener;
import com.vallalia.travelplan.model.DcSearchResult;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.control.activity.DestCountryActivity;
import com.vallalia.travelplan.toplist.control.activity.TLAlbumMainActivity;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.view.SwipeRefreshListener;
import com.vallalia.travelplan.view.SwipeLoadMoreListener;
import com.vallalia.travelplan.view.SuperSwipeRefreshLayout;
import com.vallalia.travelplan.view.SwipeRefreshPullFooter;
import com.vallalia.travelplan.view.SwipeRefreshPullHeader;

/**
 * 发现页-标签搜索结果
 */
public class DcTagSearchDetailActivity extends DtBaseActivity implements DcTagClickListener,
        NetworkDelegateInterface, SwipeRefreshListener, SwipeLoadMoreListener {


    /**
     * 搜索结果列表
     */
    @ViewInject(id = R.id.dc_tag_recycler)
    private RecyclerView recyclerView;

    /**
     * Hosts the pull header and push footer; its callbacks land in onRefresh, onLoadMore and the
     * distance and enable methods.
     */
    @ViewInject(id = R.id.dc_tag_RootContainer)
    private SuperSwipeRefreshLayout refreshLayout;

    /**
     * Covers the list while loading, on empty results and on failure; on failure its retry button
     * reaches onClick.
     */
    @ViewInject(id = R.id.stateMasker)
    private StateMasker stateMasker;

    /**
     * Pull header, switched between pull, release and refreshed prompts by onPullEnable and
     * onLoadFinish.
     */
    private SwipeRefreshPullHeader headerView;

    /**
     * Push footer, switched between pull, release, loading and loaded prompts.
     */
    private SwipeRefreshPullFooter footerView;

    /**
     * 搜索结果列表适配器
     */
    private DiscoverAdapter adapter;

    /**
     * Runs the search request and holds its last result; its callbacks come back to this activity.
     */
    private DcDiscoverListDelegateDC discoverDelegate;

    /**
     * 刷新还是加载更多的标记
     */
    private boolean isRefresh = true;
    private String tag = "";
    /**
     * Paging cursor sent as the first request argument: reset to 0 by onRefresh and replaced by
     * result.offset after each non-empty result; onLoadMore reuses it unchanged.
     */
    private long offset = 0;
    private String from = "";

    /**
     * The extra keys "tag" and "from" must match the keys read in onCreate.
     */
    public static void startTagSearch(Context context, String tag, String from) {
        Intent intent = new Intent(context, DcTagSearchDetailActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_gl_dc_tag_search_detail);

        tag = pGetStringExtra("tag", "");
        // An empty tag leaves the title bar unset.
        if (!TextUtils.isEmpty(tag)) {
            pSetTitleBar(tag, false);
        }
        from = pGetStringExtra("from", "");
        headerView = new SwipeRefreshPullHeader(this);
        headerView.setViewName(getClass().getSimpleName());
        refreshLayout.setHeaderView(headerView);
        footerView = new SwipeRefreshPullFooter(this);
        refreshLayout.setFooterView(footerView);
        refreshLayout.setHeaderViewBackgroundColor(getResources().getColor(R.color.atom_gl_background));
        refreshLayout.setTargetScrollWithLayout(true);
        refreshLayout.setOnPullRefreshListener(this);
        refreshLayout.setOnPushLoadMoreListener(this);

        adapter = new DiscoverAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The discover header row is turned off because this list shows only results.
        adapter.setShowHeader(false);
        adapter.setOnTagClickListener(this);

        discoverDelegate = new DcDiscoverListDelegateDC(this);
        // Without this the load callbacks would not reach this activity.
        discoverDelegate.setNetworkDelegateInterface(this);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        stateMasker.setViewShown(5);
        isRefresh = true;
        // Offset 0 requests the first page, and isRefresh makes onLoadFinish clear the old data
        // before adding.
        offset = 0;
        discoverDelegate.execute(String.valueOf(offset),
                tag, from);
    }

    @Override
    public void onPullDistance(int distance) {

    }

    @Override
    public void onPullEnable(boolean enable) {
        // True switches the header to its release prompt; false switches it back to the pull
        // prompt.
        if (enable) {
            headerView.setReleaseUI();
        } else {
            headerView.setPullUI();
        }
    }

    @Override
    public void onLoadMore() {
        // isRefresh false makes onLoadFinish append the new results instead of replacing them.
        isRefresh = false;
        footerView.setLoadingUI();
        discoverDelegate.execute(String.valueOf(offset),
                tag, from);
    }

    @Override
    public void onPushDistance(int distance) {

    }

    @Override
    public void onPushEnable(boolean enable) {
        if (enable) {
            footerView.setReleaseUI();
        } else {
            footerView.setPullUI();
        }
    }

    @Override
    public void onNoteClick(int noteId, int postion, int index) {
        // Non-positive note ids are ignored; the position is passed on and the source is tagged
        // "exploreResult".
        if (noteId > 0) {
            PlanItemBean info = new PlanItemBean();
            info.setId(noteId);
            NoteReaderLauncher launcher = new NoteReaderLauncher();
            launcher.setPlanItem(info)
                    .setPosition(postion)
                    .setFrom("exploreResult")
                    .launch(this);
        }
    }

    @Override
    public void onSmartClick(int resultId, int videoFrom, int index) {
        // Non-positive ids open nothing.
        if (resultId > 0) {
            PlanItemBean info = new PlanItemBean();
            info.setId(resultId);
            TLAlbumMainActivity.from(this, info, false, "exploreResult");
        }
    }

    @Override
    public void onArticleClick(String title, int index) {
        if (!TextUtils.isEmpty(title)) {
            DcWebActivity.from(this, title);
        }
    }

    @Override
    public void onTagClick(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            // Removes every occurrence of the tag-prefix string, not only a leading one, e.g. with
            // prefix P, "PfooPbar" becomes "foobar"; this local tag shadows the field.
            tag = tag.startsWith(getResources().getString(R.string.dc_note_str_tag_start)) ?
                    tag.replace(getResources().getString(R.string.dc_note_str_tag_start), "") : tag;
            // Opens a new search screen for the tapped tag with "itemTagResult" as its caller tag.
            startTagSearch(this, tag, "itemTagResult");
        }
    }

    @Override
    public void onCityClick(String name, int id, int type) {
        // Acts only when the name is set and id and type are both positive. Types 3 and 5 open the
        // country screen, 6 switches home to the destination tab, 7 opens the POI screen, and any
        // other type does nothing.
        if (!TextUtils.isEmpty(name) && id > 0 && type > 0) {
            switch (type) {
                case 3:
                case 5:
                    DestCountryActivity.start(this, false, name, id, true, "exploreResult", -1);
                    break;
                case 6:
                    // Stores the city and caller tag in DestCityHelper before switching to the
                    // home screen.
                    DestCityHelper.saveCity(TravelApplication.getInstance(), name,
                            id);
                    DestCityHelper.saveFrom(TravelApplication.getInstance(), "exploreResult");
                    // When there is no tab controller, home is simply started without selecting a
                    // tab.
                    if (TravelApplication.getInstance().getTabController() != null) {
                        TravelApplication.getInstance().getTabController().selectTab(HomeActivity.TAB.DEST.ordinal());
                    }
                    HomeActivity.start(this);
                    break;
                case 7:
                    PoiValue poiValue = new PoiValue(id);
                    poiValue.title = name;
                    poiValue.apiFrom = "exploreResult";
                    PoiMainFragment.from(DcTagSearchDetailActivity.this, poiValue);
                    break;
            }
        }
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask task) {
        // Never reports a cached file, so every load goes to the network.
        return false;
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        // Ignores callbacks for any task other than the delegate's own.
        if (discoverDelegate != null && discoverDelegate.equalsTask(task)) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            DcSearchResult result = discoverDelegate.get();
            // This branch runs only for a non-null result with at least one item.
            if (result != null && result.list != null && result.list.size() > 0) {
                stateMasker.setViewShown(1);
                refreshLayout.setCanLoadMore(true);
                // The server's offset becomes the cursor for the next load-more.
                offset = result.offset;
                // Ends whichever gesture started the request, load-more footer or refresh header.
                if (refreshLayout.isLoadingMore()) {
                    refreshLayout.setLoadMore(false);
                    footerView.setLoadedUI();
                } else {
                    headerView.setRefreshedUI();
                }
                // A refresh replaces the list; load-more keeps the existing items and appends.
                if (isRefresh) {
                    adapter.getDataList().clear();
                }
                adapter.addDataList(result.list);
                adapter.notifyDataSetChanged();
            } else {
                // On an empty refresh the state masker covers the list; on an empty load-more a
                // toast is shown and the footer spinner stops, keeping the current items.
                if (isRefresh) {
                    stateMasker.setViewShown(9);
                } else {
                    ToastUtil.show(this, R.string.no_more_comment);
                    if (refreshLayout.isLoadingMore()) {
                        refreshLayout.setLoadMore(false);
                    }
                }
            }
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        if (discoverDelegate != null && discoverDelegate.equalsTask(task)) {
            // Routes the masker's retry button to onClick, which reruns onRefresh.
            stateMasker.setOnRetryListener(this);
            stateMasker.setViewShown(3);
            refreshLayout.setRefreshing(false);
            // After a failure, load-more stays disabled until a later request returns results.
            refreshLayout.setCanLoadMore(false);
        }
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask task) {
        if (discoverDelegate != null && discoverDelegate.equalsTask(task)) {
            // A cancel shows the content again and stops both gestures, with load-more disabled.
            stateMasker.setViewShown(1);
            refreshLayout.setRefreshing(false);
            refreshLayout.setCanLoadMore(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the retry button is handled; any other view id is ignored.
        switch (v.getId()) {
            case R.id.btn_retry:
                onRefresh();
                break;
            default:
                break;
        }
    }
}
