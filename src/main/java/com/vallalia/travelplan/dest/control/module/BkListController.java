/*
 * Views and options come in through chained setters, and initViews then creates the adapter. start
 * marks the list as started and makes the first request. loadByCity and loadByPoi record what to
 * search for but only request it once started is true. load builds the JSON query from the current
 * fields and replaces any running search delegate. Only the newest delegate's answer is used,
 * either replacing or extending the adapter's list. The list state is sent to the callback as the
 * codes of BkListCallback.
 */
package com.vallalia.travelplan.dest.control.module;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.vallalia.travelplan.activity.NoteReaderLauncher;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.delegate.dc.CmBkSearchDelegate;
import com.vallalia.travelplan.travelplan.adapter.BkCreatedAdapter;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.travelplan.view.FooterRefreshListener;
import com.vallalia.travelplan.travelplan.view.PlanWheelView;
import com.vallalia.travelplan.travelplan.view.PullToRefreshViewWithoutHeaderImg;
import com.vallalia.travelplan.view.TabFilterBar;

import org.codehaus.jackson.node.ObjectNode;

import java.util.List;

/**
 * The plan list of a city or a POI (book/search, 20 plans a page) in a ListView; a tapped plan opens.
 */
public class BkListController implements NetworkDelegateInterface, AdapterView.OnItemClickListener {
    /**
     * The page size asked for; offset moves by the rows actually returned, not by this number.
     */
    public static final int PAGE_SIZE = 20;
    protected final Activity activity;
    protected BkListCallback callback;
    protected FooterRefreshListener refreshListener;
    protected RelativeLayout searchRoot;
    protected PullToRefreshViewWithoutHeaderImg refreshContainer;
    protected TabFilterBar tabFilterBar;
    protected TabFilterBar dockTabFilterBar;
    protected ListView listView;
    protected PlanWheelView wheelView;
    protected String searchFrom;
    protected String detailFrom;
    protected boolean abroad;
    protected String filterType;
    protected BkCreatedAdapter adapter;
    protected CmBkSearchDelegate searchDelegate;
    /**
     * Count of plans already listed, sent as the next page's offset; 0 makes the next answer
     * replace the list.
     */
    protected int offset;
    protected int cityId;
    protected String cityName;
    protected int poiId;
    /**
     * Until start runs, setFilterType, loadByCity and loadByPoi only store their values.
     */
    protected boolean started;

    public BkListController(Activity activity) {
        this.activity = activity;
    }

    public BkListController setSearchRoot(RelativeLayout searchRoot) {
        this.searchRoot = searchRoot;
        return this;
    }

    public BkListController setRefreshContainer(PullToRefreshViewWithoutHeaderImg refreshContainer) {
        this.refreshContainer = refreshContainer;
        return this;
    }

    public BkListController setTabFilterBar(TabFilterBar tabFilterBar) {
        this.tabFilterBar = tabFilterBar;
        return this;
    }

    public BkListController setDockTabFilterBar(TabFilterBar dockTabFilterBar) {
        this.dockTabFilterBar = dockTabFilterBar;
        return this;
    }

    public BkListController setListView(ListView listView) {
        this.listView = listView;
        return this;
    }

    public BkListController setWheelView(PlanWheelView wheelView) {
        this.wheelView = wheelView;
        return this;
    }

    public BkListController setSearchFrom(String searchFrom) {
        this.searchFrom = searchFrom;
        return this;
    }

    public BkListController setDetailFrom(String detailFrom) {
        this.detailFrom = detailFrom;
        return this;
    }

    public BkListController setAbroad(boolean abroad) {
        this.abroad = abroad;
        return this;
    }

    /**
     * Must run after setListView and before any answer arrives, since onLoadFinish writes to the
     * adapter without a check.
     */
    public BkListController initViews() {
        adapter = new BkCreatedAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return this;
    }

    public void setRefreshListener(FooterRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setCallback(BkListCallback callback) {
        this.callback = callback;
    }

    /**
     * The plan type filter sent with the search; reload applies it at once to a started list.
     */
    public void setFilterType(String filterType, boolean reload) {
        this.filterType = filterType;
        if (reload && started) {
            load(true);
        }
    }

    public void start() {
        if (!started) {
            started = true;
            load(true);
        }
    }

    /**
     * Clearing the city fields makes the query carry poiId alone; refresh false asks for the page
     * after those already listed.
     */
    public void loadByPoi(boolean refresh, int poiId) {
        this.poiId = poiId;
        this.cityId = 0;
        this.cityName = null;
        if (started) {
            load(refresh);
        }
    }

    /**
     * A new city always starts from the first page.
     */
    public void loadByCity(String cityName, int cityId) {
        this.cityName = cityName;
        this.cityId = cityId;
        this.poiId = 0;
        if (started) {
            load(true);
        }
    }

    /**
     * Requests the first page (refresh) or the next one.
     */
    protected void load(boolean refresh) {
        if (refresh) {
            // Resetting offset here is what later makes onLoadFinish replace the list instead of
            // appending to it.
            offset = 0;
            showState(5);
        }
        ObjectNode param = JsonUtil.createObjectNode();
        param.put("offset", offset);
        param.put("limit", PAGE_SIZE);
        // Zero ids and empty texts are left out of the query: loadByPoi(true, 42) sends offset 0,
        // limit 20, poiId 42 and abroad, plus tag and from only when set.
        if (cityId > 0) {
            param.put("cityId", cityId);
        }
        if (!TextUtils.isEmpty(cityName)) {
            param.put("cityName", cityName);
        }
        if (poiId > 0) {
            param.put("poiId", poiId);
        }
        if (!TextUtils.isEmpty(filterType)) {
            param.put("tag", filterType);
        }
        param.put("abroad", abroad ? 1 : 0);
        if (!TextUtils.isEmpty(searchFrom)) {
            param.put("from", searchFrom);
        }
        // Cancelling and replacing the delegate means an older task's answer fails the equalsTask
        // check in the callbacks and is ignored.
        if (searchDelegate != null) {
            searchDelegate.cancel();
        }
        searchDelegate = new CmBkSearchDelegate(activity);
        searchDelegate.setNetworkDelegateInterface(this);
        searchDelegate.execute(JsonUtil.toJson(param));
    }

    public void stopRefresh() {
        if (refreshContainer != null) {
            refreshContainer.onHeaderRefreshComplete();
            refreshContainer.onFooterRefreshComplete();
        }
    }

    protected void showState(int state) {
        if (callback != null) {
            callback.pShowStateMasker(state);
        }
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        // Answers from a task that is no longer the current delegate are dropped.
        if (searchDelegate == null || !searchDelegate.equalsTask(task)) {
            return;
        }
        List<BkOverview> list = searchDelegate.get();
        // For example, a first page of 20 rows replaces the list and sets offset to 20; a next
        // page of 7 rows is appended and moves it to 27.
        if (offset == 0) {
            adapter.setList(list);
        } else {
            for (BkOverview bk : list) {
                adapter.add(bk);
            }
        }
        adapter.notifyDataSetChanged();
        offset += list.size();
        stopRefresh();
        // An empty later page still gives state 1, because the rows already listed keep the count
        // above 0.
        showState(adapter.getCount() > 0 ? 1 : 9);
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        if (searchDelegate != null && searchDelegate.equalsTask(task)) {
            stopRefresh();
            // State 3 is an error code; offset is unchanged, so the next load asks for the same
            // page again.
            showState(3);
        }
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask task) {
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask task) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header or footer positions give something other than a BkOverview and are ignored.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof BkOverview) {
            BkOverview bk = (BkOverview) item;
            // Only the id and title are passed to the reader, in a fresh PlanItemBean.
            PlanItemBean plan = new PlanItemBean();
            plan.setId(bk.getId());
            plan.setTitle(bk.title);
            new NoteReaderLauncher().setPlanItem(plan).launch(activity);
        }
    }
}
