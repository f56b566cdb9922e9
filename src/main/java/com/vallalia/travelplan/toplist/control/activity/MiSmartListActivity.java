/*
 * Shows a paged list of BkOverview items fetched through a BkListDelegateDC, with pull-to-refresh
 * at the top and push-to-load-more at the bottom of a SuperSwipeRefreshLayout. onCreate wires up
 * the layout, adapter and delegate, copies the "from" extra into the delegate and starts the first
 * load through onRefresh. onRefresh and onLoadMore both call the delegate with the shared offset
 * field. The delegate reports back through onLoadFinish, onLoadFailed or onLoadCancel, which
 * update the adapter, title, masker and load-more switch. onLoadFinish replaces the list after a
 * refresh and appends to it after a load-more, then sets offset to the adapter size so the next
 * page starts after what is shown.
 */
package com.vallalia.travelplan.toplist.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.vallalia.travelplan.travelplan.delegate.dc.BkListDelegateDC;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.toplist.adapter.BkOverviewAdapter;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.view.SuperSwipeRefreshLayout;
import com.vallalia.travelplan.view.SwipeRefreshPullFooter;
import com.vallalia.travelplan.view.SwipeRefreshPullHeader;
import com.vallalia.travelplan.view.SwipeRefreshListener;
import com.vallalia.travelplan.view.SwipeLoadMoreListener;

import java.util.List;

public class MiSmartListActivity extends DtBaseActivity implements NetworkDelegateInterface, ItemClickListener, SwipeRefreshListener, SwipeLoadMoreListener {

    @ViewInject(id = R.id.pe_smart_list_RootContainer)
    private SuperSwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(id = R.id.pe_smart_list)
    private RecyclerView recyclerView;

    private SwipeRefreshPullHeader pullHeader;
    private SwipeRefreshPullFooter pullFooter;

    @ViewInject(id = R.id.loadingMasker)
    private StateMasker stateMasker;

    private BkListDelegateDC bkListDelegate;

    /**
     * Start index for the next request. It is zero on refresh and is set to the adapter's item
     * count after each finished load.
     */
    private int offset = 0;

    private BkOverviewAdapter adapter;

    /**
     * Opens the list; from is passed to the list request (e.g. "my" for the user's own).
     */
    public static void from(Context context, String from) {
        Intent intent = new Intent(context, MiSmartListActivity.class);
        // onCreate reads this back and hands it to the delegate's from field before the first
        // request.
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_gl_pe_recommend_smart_list);
        pSetTitleBar(getString(R.string.my_smart_list_title_empty), false);

        pullHeader = new SwipeRefreshPullHeader(MiSmartListActivity.this);
        pullHeader.setViewName(getClass().getSimpleName());
        swipeRefreshLayout.setHeaderView(pullHeader);
        pullFooter = new SwipeRefreshPullFooter(MiSmartListActivity.this);
        swipeRefreshLayout.setFooterView(pullFooter);
        swipeRefreshLayout.setHeaderViewBackgroundColor(MiSmartListActivity.this.getResources().getColor(
                R.color.atom_gl_background));

        swipeRefreshLayout.setTargetScrollWithLayout(true);
        swipeRefreshLayout.setOnPullRefreshListener(MiSmartListActivity.this);
        swipeRefreshLayout.setOnPushLoadMoreListener(MiSmartListActivity.this);
        adapter = new BkOverviewAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(MiSmartListActivity.this));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(MiSmartListActivity.this)
                        .color(getResources().getColor(R.color.atom_gl_divider))
                        .build()
        );
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(MiSmartListActivity.this, MiSmartListActivity.this));
        recyclerView.setAdapter(adapter);
        bkListDelegate = new BkListDelegateDC(MiSmartListActivity.this);
        // The delegate reports its results to this activity through the NetworkDelegateInterface
        // callbacks further down.
        bkListDelegate.setNetworkDelegateInterface(this);
        // A null intent leaves the delegate's from field untouched.
        if (null != getIntent()) {
            bkListDelegate.from = getIntent().getStringExtra("from");
        }
        // The first page is requested only after the delegate and its listener are in place,
        // because onRefresh calls the delegate directly.
        onRefresh();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only the id is copied into the PlanItemBean handed to TLAlbumMainActivity.
        BkOverview overview = adapter.getData().get(position);
        if (overview != null) {
            PlanItemBean bean = new PlanItemBean();
            bean.setId(overview.id);
            TLAlbumMainActivity.from(MiSmartListActivity.this, bean, false, null);
        }
    }

    @Override
    public void onItemLongPress(View view, int position) {

    }

    @Override
    public void onRefresh() {
        // The masker is put into state 5 before the request. The arguments after offset are passed
        // unchanged to the delegate, and the 10 matches the short-page check in onLoadFinish.
        stateMasker.setViewShown(5);
        offset = 0;
        bkListDelegate.execute(offset, 10, 1, 3);
    }

    @Override
    public void onPullDistance(int distance) {

    }

    @Override
    public void onPullEnable(boolean enable) {
        if (enable) {
            pullHeader.setReleaseUI();
        } else {
            pullHeader.setPullUI();
        }
    }

    @Override
    public void onLoadMore() {
        // Reuses the offset left by the previous onLoadFinish, so the delegate is asked for the
        // items after those already listed.
        pullFooter.setLoadingUI();
        bkListDelegate.execute(offset, 10, 1, 3);
    }

    @Override
    public void onPushDistance(int distance) {

    }

    @Override
    public void onPushEnable(boolean enable) {
        if (enable) {
            pullFooter.setReleaseUI();
        } else {
            pullFooter.setPullUI();
        }
    }

    @Override
    public void onClick(View v) {
        // onLoadFailed registers this activity as the masker's retry listener, so a click on
        // btn_retry restarts from the first page.
        switch (v.getId()) {
            case R.id.btn_retry: {
                onRefresh();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask task) {
        return false;
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        // Results of any other task are ignored.
        if (null != bkListDelegate && bkListDelegate.equalsTask(task)) {
            List<BkOverview> list = bkListDelegate.get();
            if (bkListDelegate.totalCount == 0 || ArrayUtility.isEmpty(list)) {
                //没数据
                boolean loadingMore = swipeRefreshLayout.isLoadingMore();
                if (loadingMore) {
                    swipeRefreshLayout.setLoadMore(false);
                    pullFooter.setLoadedUI();
                }
                // An empty refresh always shows the empty state. An empty load-more shows it only
                // when the list has nothing to keep on screen.
                if (!loadingMore || adapter.getData().isEmpty()) {
                    stateMasker.setViewShown(9, getString(R.string.tl_no_smart));
                }
                swipeRefreshLayout.setCanLoadMore(false);
            } else {
                //有数据
                pSetTitleBar(getString(R.string.my_smart_list_title, bkListDelegate.totalCount), false);
                stateMasker.setViewShown(1);
                // Loading stops when the shown items plus this page reach totalCount, or when the
                // page holds fewer than 10 items. Example: totalCount 23, 20 shown during
                // load-more and a page of 3 gives 20 + 3 = 23, so load-more is switched off. On
                // refresh the shown count counts as 0 because the list is about to be replaced.
                if ((swipeRefreshLayout.isLoadingMore() ? adapter.getData().size() : 0) + list.size() >= bkListDelegate.totalCount || list.size() < 10) {
                    swipeRefreshLayout.setCanLoadMore(false);
                } else {
                    swipeRefreshLayout.setCanLoadMore(true);
                }
                swipeRefreshLayout.setRefreshing(false);
                // A load-more result is appended to the current items. A refresh result first
                // clears them and stamps the header's refresh time.
                if (swipeRefreshLayout.isLoadingMore()) {
                    swipeRefreshLayout.setLoadMore(false);
                    pullFooter.setLoadedUI();
                } else {
                    pullHeader.updateRefreshTime();
                    adapter.getData().clear();
                }
                adapter.getData().addAll(list);
                adapter.notifyDataSetChanged();
            }
            // Runs in both branches, so after an empty result offset still equals the number of
            // items shown.
            offset = adapter.getData().size();
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        // Load-more is re-enabled after a failure so the user can push again.
        stateMasker.setOnRetryListener(MiSmartListActivity.this);
        stateMasker.setViewShown(3);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setCanLoadMore(true);
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask task) {
        // A cancelled request returns the masker to state 1 and leaves the list as it was.
        stateMasker.setViewShown(1);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setCanLoadMore(true);
    }
}
