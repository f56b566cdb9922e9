/*
 * Shows a pageable list of plan items fetched by SmartListPresenter, with pull-to-refresh
 * reloading from the start and push-to-load-more appending the next page. The static start method
 * builds the launching intent, and onCreate reads those extras, wires the refresh layout, header,
 * footer and RecyclerView, then triggers the first load. Results come back through showItems,
 * updateOffset and onLoadFailed. The refreshing flag chooses between replacing and extending the
 * adapter list, and the total passed to showItems decides whether load-more stays available.
 * Tapping an item opens its album page.
 */
package com.vallalia.travelplan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.PlanItemAdapter;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.vallalia.travelplan.toplist.control.activity.TLAlbumMainActivity;
import com.vallalia.travelplan.toplist.control.smartlist.SmartListCallback;
import com.vallalia.travelplan.toplist.control.smartlist.SmartListPresenter;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.view.SwipeRefreshListener;
import com.vallalia.travelplan.view.SwipeLoadMoreListener;
import com.vallalia.travelplan.view.SuperSwipeRefreshLayout;
import com.vallalia.travelplan.view.SwipeRefreshPullFooter;
import com.vallalia.travelplan.view.SwipeRefreshPullHeader;

import java.util.List;

/**
 * 智能推荐列表页面
 */
public class PeRecommendSmartListActivity extends DtBaseActivity implements ItemClickListener,
        SmartListCallback, SwipeRefreshListener, SwipeLoadMoreListener
{

    /**
     * Intent extra keys shared by start and onCreate; onCreate also reads the city id and name
     * keys, which start does not set.
     */
    private static final String EXTRA_IS_ABROAD = "EXTRA_IS_ABROAD";

    private static final String EXTRA_POI_ID = "EXTRA_POI_ID";

    private static final String EXTRA_CITY_ID = "EXTRA_CITY_ID";

    private static final String EXTRA_CITY_NAME = "EXTRA_CITY_NAME";

    private static final String EXTRA_FROM = "EXTRA_FROM";

    @ViewInject(id = R.id.pe_smart_list_RootContainer)
    private SuperSwipeRefreshLayout refreshLayout;

    @ViewInject(id = R.id.loadingMasker)
    private StateMasker stateMasker;

    private SwipeRefreshPullHeader headerView;

    private SwipeRefreshPullFooter footerView;

    @ViewInject(id = R.id.pe_smart_list)
    private RecyclerView recyclerView;

    private PlanItemAdapter adapter;

    private SmartListPresenter presenter;

    /**
     * Offset sent with each request; reset to 0 on refresh and moved to the list size by
     * updateOffset.
     */
    private int pageOffset = 0;

    private boolean abroad = false;

    private String cityName = "";

    private int cityId = 0;

    private int poiId = 0;

    private String source = "";

    /**
     * True for a refresh and false for a load-more; read by showItems and onLoadFailed.
     */
    private boolean refreshing = true;

    /**
     * Only the poi id, the source and a false abroad flag are set, so a screen opened this way
     * gets cityId 0 and a null cityName from the defaults in onCreate.
     */
    public static void start(Context context, int poiId, String source)
    {
        Intent i = new Intent(context, PeRecommendSmartListActivity.class);
        i.putExtra(EXTRA_POI_ID, poiId);
        i.putExtra(EXTRA_IS_ABROAD, false);
        i.putExtra(EXTRA_FROM, source);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle saveInstance)
    {
        super.onCreate(saveInstance);

        setContentView(R.layout.atom_gl_pe_recommend_smart_list);
        pSetTitleBar(getString(R.string.peRecommendSmartTitle), false);

        headerView = new SwipeRefreshPullHeader(this);
        headerView.setViewName(getClass().getSimpleName());
        refreshLayout.setHeaderView(headerView);
        footerView = new SwipeRefreshPullFooter(this);
        refreshLayout.setFooterView(footerView);

        refreshLayout.setHeaderViewBackgroundColor(getResources().getColor(R.color.atom_gl_background));
        refreshLayout.setTargetScrollWithLayout(true);
        refreshLayout.setOnPullRefreshListener(this);
        refreshLayout.setOnPushLoadMoreListener(this);

        adapter = new PlanItemAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).//
                color(getResources().getColor(R.color.bg_gray)).//
                sizeResId(R.dimen.tl_list_divider_height).//
                build());
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, this));

        recyclerView.setAdapter(adapter);

        Intent intent = getIntent();
        // Extras missing from the intent fall back to 0, false or null.
        if(null != intent)
        {
            cityName = intent.getStringExtra(EXTRA_CITY_NAME);
            cityId = intent.getIntExtra(EXTRA_CITY_ID, 0);
            poiId = intent.getIntExtra(EXTRA_POI_ID, 0);
            abroad = intent.getBooleanExtra(EXTRA_IS_ABROAD, false);
            source = intent.getStringExtra(EXTRA_FROM);
        }

        presenter = new SmartListPresenter(this, this);
        onRefresh();
    }

    @Override
    public void onRefresh()
    {
        stateMasker.setViewShown(5);
        refreshing = true;
        pageOffset = 0;
        // Ids are sent as strings, so the default cityId 0 becomes "0"; the second argument is
        // always an empty string here.
        presenter.loadItems(pageOffset, "", cityId + "", cityName, poiId + "", source);
    }

    @Override
    public void onPullDistance(int distance)
    {
    }

    @Override
    public void onPullEnable(boolean enable)
    {
        if(enable)
        {
            headerView.setReleaseUI();
        }
        else
        {
            headerView.setPullUI();
        }
    }

    @Override
    public void onLoadMore()
    {
        // Keeps the current items so showItems appends; pageOffset is whatever updateOffset last
        // set.
        refreshing = false;
        footerView.setLoadingUI();
        presenter.loadItems(pageOffset, "", cityId + "", cityName, poiId + "", source);
    }

    @Override
    public void onPushDistance(int distance)
    {
    }

    @Override
    public void onPushEnable(boolean enable)
    {
        if(enable)
        {
            footerView.setReleaseUI();
        }
        else
        {
            footerView.setPullUI();
        }
    }

    /**
     * Opens the tapped plan item, passing this screen's abroad flag along.
     */
    @Override
    public void onItemClick(View view, int position)
    {
        // 跳转到item详情
        TLAlbumMainActivity.from(this, adapter.getList().get(position), abroad, false, 0, "");
    }

    @Override
    public void onItemLongPress(View view, int position)
    {
    }

    @Override
    public final void showItems(List<PlanItemBean> list, int total)
    {
        // A refresh replaces the list; a load-more keeps the items already loaded.
        if(refreshing)
        {
            adapter.getList().clear();
        }
        if(refreshLayout.isRefreshing())
        {
            refreshLayout.setRefreshing(false);
        }
        // The header's refresh time is updated only when the reply is not for a load-more.
        if(refreshLayout.isLoadingMore())
        {
            refreshLayout.setLoadMore(false);
            footerView.setLoadedUI();
        }
        else
        {
            headerView.updateRefreshTime();
        }

        // With total 0 the incoming list is not added, and the masker shows state 10 with the
        // no-data text.
        if(0 == total)
        {
            stateMasker.setViewShown(10, getString(R.string.masker_state_no_data));
        }
        else
        {
            adapter.getList().addAll(list);
            stateMasker.setViewShown(1);
            // Example: with total 25 and pages of 10, the list holds 20 after two loads so
            // load-more stays on; after the third it holds 25 and load-more turns off.
            if(adapter.getList().size() >= total)
            {
                refreshLayout.setCanLoadMore(false);
            }
            else
            {
                refreshLayout.setCanLoadMore(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void updateOffset(boolean plusOne)
    {
        if(plusOne)
        {
            // Example: with 20 items shown, the next load-more requests offset 20; plusOne false
            // leaves the offset unchanged.
            pageOffset = adapter.getList().size();
        }
    }

    @Override
    public final void onLoadFailed()
    {
        // A failed refresh empties the list, while a failed load-more keeps loaded items; either
        // way the masker shows state 3 with this activity as the retry listener, and load-more is
        // re-enabled.
        if(refreshing)
        {
            adapter.getList().clear();
            adapter.notifyDataSetChanged();
        }
        stateMasker.setOnRetryListener(this);
        stateMasker.setViewShown(3);
        refreshLayout.setRefreshing(false);
        if(refreshLayout.isLoadingMore())
        {
            refreshLayout.setLoadMore(false);
            footerView.setLoadedUI();
        }
        refreshLayout.setCanLoadMore(true);
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            // The masker's retry button restarts from the first page with the same filters.
            case R.id.btn_retry:
                onRefresh();
                break;
        }
    }
}
