/*
 * Shows a pageable list of points of interest for a city, with pull-to-refresh and
 * push-to-load-more driving a PoiListPresenter that reports back through the PoiLoadCallback
 * methods. onCreate wires the refresh layout, header, footer and RecyclerView, reads the city,
 * type, id list and source from the intent, then starts the first load. The refreshing flag is set
 * by onRefresh and cleared by onLoadMore, and it tells showPois and onLoadFailed whether to
 * replace or extend the adapter list. updateOffset moves pageOffset to the list size so the next
 * request continues after the loaded items. Tapping a sight item opens its detail page.
 */
package com.vallalia.travelplan.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.PoiAdapter;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.vallalia.travelplan.scenicarea.delegate.dc.PoiListPresenter;
import com.vallalia.travelplan.scenicarea.delegate.dc.PoiLoadCallback;
import com.vallalia.travelplan.scenicarea.model.location.LocationManager;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.view.SwipeRefreshListener;
import com.vallalia.travelplan.view.SwipeLoadMoreListener;
import com.vallalia.travelplan.view.SuperSwipeRefreshLayout;
import com.vallalia.travelplan.view.SwipeRefreshPullFooter;
import com.vallalia.travelplan.view.SwipeRefreshPullHeader;

import java.util.List;

/**
 * 推荐商家列表
 */
public class PeRecommendBusinessListActivity extends DtBaseActivity implements ItemClickListener, PoiLoadCallback,
        SwipeRefreshListener, SwipeLoadMoreListener
{

    @ViewInject(id = R.id.pe_business_list_RootContainer)
    private SuperSwipeRefreshLayout refreshLayout;

    @ViewInject(id = R.id.loadingMasker)
    private StateMasker stateMasker;

    private SwipeRefreshPullHeader headerView;

    private SwipeRefreshPullFooter footerView;

    @ViewInject(id = R.id.pe_business_list)
    private RecyclerView recyclerView;

    private PoiAdapter adapter;

    private PoiListPresenter presenter;

    /**
     * Start offset for the next request: 0 on refresh, otherwise the item count last stored by
     * updateOffset.
     */
    private int pageOffset = 0;

    /**
     * Number of comma-separated ids in poiIds, or 0 when none are given; sent with every load.
     */
    private int poiCount = 0;

    /**
     * True while the pending request is a refresh and false for load-more; decides whether results
     * replace or append to the list.
     */
    private boolean refreshing = true;

    private int cityId = 0;

    private int poiType = 0;

    private String poiIds = "";

    /**
     * Latitude and longitude stay 0 unless the current location is in the requested city.
     */
    private double latitude = 0;

    private double longitude = 0;

    private String source = "";

    @Override
    protected void onCreate(Bundle saveInstance)
    {
        super.onCreate(saveInstance);

        setContentView(R.layout.atom_gl_pe_recommend_business_list);
        pSetTitleBar(getString(R.string.peRecommendBusinessTitle), false);

        headerView = new SwipeRefreshPullHeader(this);
        headerView.setViewName(getClass().getSimpleName());
        refreshLayout.setHeaderView(headerView);
        footerView = new SwipeRefreshPullFooter(this);
        refreshLayout.setFooterView(footerView);

        refreshLayout.setHeaderViewBackgroundColor(getResources().getColor(R.color.atom_gl_background));
        refreshLayout.setTargetScrollWithLayout(true);
        refreshLayout.setOnPullRefreshListener(this);
        refreshLayout.setOnPushLoadMoreListener(this);
        // Load-more starts disabled; within this class only onLoadFailed turns it back on.
        refreshLayout.setCanLoadMore(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)//
                .color(getResources().getColor(R.color.atom_gl_divider))//
                .build());
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, this));

        adapter = new PoiAdapter(this);
        recyclerView.setAdapter(adapter);

        cityId = pGetIntExtra("cityId", 0);
        poiType = pGetIntExtra("poiType", 0);
        // Both string extras default to null when absent; TextUtils.isEmpty below treats null as
        // empty, so a missing id list leaves poiCount at 0.
        poiIds = pGetStringExtra("poiIds", null);
        source = pGetStringExtra("from", null);

        // use the current location only when it is in the requested city
        if(LocationManager.getInstance().getCityId() == cityId)
        {
            latitude = LocationManager.getInstance().getLatitude();
            longitude = LocationManager.getInstance().getLongitude();
        }

        if(!TextUtils.isEmpty(poiIds))
        {
            // Example: "12,34,56" splits into three ids, so poiCount is 3; a string of only commas
            // such as "," splits into an empty array and poiCount keeps 0.
            if(poiIds.split(",").length > 0)
            {
                poiCount = poiIds.split(",").length;
            }
        }

        // The presenter gets this activity as its callback, and onRefresh then issues the first
        // request with offset 0.
        presenter = new PoiListPresenter(this, this);
        onRefresh();
    }

    @Override
    public void onItemClick(View view, int position)
    {
        // Only sight entries open a detail page; any other SaMapPoi subtype in the list does
        // nothing on tap.
        SaMapPoi poi = adapter.getList().get(position);
        if(poi instanceof SaMapSightPoi)
        {
            PoiValue value = new PoiValue(((SaMapSightPoi)poi).getId());
            value.title = ((SaMapSightPoi)poi).getName();
            value.around = true;
            value.cityId = cityId;
            value.showRecommend = false;
            PoiMainFragment.from(this, value);
        }
    }

    @Override
    public void onItemLongPress(View view, int position)
    {
    }

    @Override
    public void onRefresh()
    {
        // Shows masker state 5 and resets paging before asking for the first page with the same
        // filters that every later page uses.
        stateMasker.setViewShown(5);
        refreshing = true;
        pageOffset = 0;
        presenter.loadPois(pageOffset, poiCount, cityId, poiType, poiIds, latitude, longitude, source);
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
        // Keeps the current items so showPois appends, and reuses pageOffset as last set by
        // updateOffset.
        refreshing = false;
        footerView.setLoadingUI();
        presenter.loadPois(pageOffset, poiCount, cityId, poiType, poiIds, latitude, longitude, source);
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

    @Override
    public final void showPois(List<SaMapSightPoi> list)
    {
        // Existing items are cleared only for a refresh, so an empty load-more result keeps what
        // is already shown.
        headerView.updateRefreshTime();
        if(refreshing)
        {
            adapter.getList().clear();
        }
        if(refreshLayout.isRefreshing())
        {
            refreshLayout.setRefreshing(false);
        }
        if(refreshLayout.isLoadingMore())
        {
            refreshLayout.setLoadMore(false);
            footerView.setLoadedUI();
        }

        // Example: a refresh returning 10 items fills the list and shows state 1; a refresh
        // returning none or null leaves it empty and shows state 9; an empty load-more after 10
        // items leaves the masker unchanged.
        if(null != list && list.size() > 0)
        {
            adapter.getList().addAll(list);
            stateMasker.setViewShown(1);
        }
        else if(adapter.getList().isEmpty())
        {
            stateMasker.setViewShown(9);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public final void updateOffset(boolean plusOne)
    {
        if(plusOne)
        {
            // Example: with 20 items shown, the next load-more asks from offset 20; with plusOne
            // false the offset stays as it was.
            pageOffset = adapter.getList().size();
        }
    }

    @Override
    public final void onLoadFailed(String msg, int code)
    {
        // A failed refresh empties the list, while a failed load-more keeps loaded items; either
        // way the masker switches to state 3 with this activity as the retry listener.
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
    public final void onLoadStateChanged(boolean isLoading)
    {
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            // The masker's retry button restarts from the first page.
            case R.id.btn_retry:
                onRefresh();
                break;
        }
    }
}
