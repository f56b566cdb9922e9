/*
 * Lists plan items for a chosen city, POI, keyword and tag, loaded page by page through a
 * TopListPresenter that calls back through the TopListView methods. onCreate reads the launch
 * extras and builds the title city label, the swipe layout, the list, the tag strip and a hidden
 * DtTargetCityFragment. It then configures the presenter, loads the tags and loads the first page.
 * The refreshing flag, set by onRefresh and cleared by onLoadMore, decides whether onListLoaded
 * and onLoadError replace or extend the adapter's items, and onPrefetchRequested moves the
 * presenter's offset to the loaded count. Picking a city or tag changes the presenter's filters
 * and refreshes the list, and onBackPressed logs the visit and may store the browsed city as the
 * local one.
 */
package com.vallalia.travelplan.toplist.control.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bramelia.widget.IconTextView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.PlanItemAdapter;
import com.vallalia.travelplan.listener.DcTagHorizontalListener;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.ActionTrackerBuilder;
import com.vallalia.travelplan.dest.helper.DestCityHelper;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.fragment.DtTargetCityFragment;
import com.vallalia.travelplan.dest.control.fragment.OnLocatedListener;
import com.vallalia.travelplan.dest.control.fragment.CityTargetListener;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.DcTagResult;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.scenicarea.model.store.HotCityCache;
import com.vallalia.travelplan.scenicarea.model.store.CityStorage;
import com.vallalia.travelplan.toplist.IPresenter;
import com.vallalia.travelplan.toplist.TopListPresenter;
import com.vallalia.travelplan.toplist.view.TopListView;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.DcTagHorizontalView;
import com.vallalia.travelplan.view.SuperSwipeRefreshLayout;
import com.vallalia.travelplan.view.SwipeRefreshPullFooter;
import com.vallalia.travelplan.view.SwipeRefreshPullHeader;
import com.vallalia.travelplan.view.SwipeRefreshListener;
import com.vallalia.travelplan.view.SwipeLoadMoreListener;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.codehaus.jackson.node.ObjectNode;

import rx.Observable;

public class TLAlbumListActivity extends DtBaseActivity implements DcTagHorizontalListener, NetworkDelegateInterface,ItemClickListener, OnLocatedListener, CityTargetListener, TopListView, SwipeRefreshListener, SwipeLoadMoreListener {

    //======================标题栏=========================
    @ViewInject(id = R.id.titleBarCitySelector)
    protected TextView cityNameView;

    @ViewInject(id = R.id.titleBarCitySelectorArrow)
    protected IconTextView cityArrowView;

    @ViewInject(id = R.id.titleBarSearch)
    protected TextView searchView;

    @ViewInject(id = R.id.titleBarHistoryBtn)
    protected IconTextView historyButton;


    //=======================主体部分=======================
    @ViewInject(id = R.id.smart_list_RootContainer)
    private SuperSwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshPullHeader pullHeader;
    private SwipeRefreshPullFooter pullFooter;

    @ViewInject(id = R.id.smart_list)
    RecyclerView recyclerView;

    @ViewInject(id = R.id.loadingMasker)
    private StateMasker stateMasker;

    @ViewInject(id = R.id.tag_horizontal_layout)
    DcTagHorizontalView tagHorizontalView;
    /**
     * Last tag list received in onTagDataLoaded.
     */
    protected List<DcTagResult.DcTag> tagList;

    private PlanItemAdapter adapter;
    DtTargetCityFragment targetCityFragment;

    /**
     * Current tag filter. An EXTRA_LABEL extra or a tag click replaces it, and it is passed to the
     * presenter as the label.
     */
    private String selectedTag = "";
    /**
     * cityId, cityName and isAbroad hold the city currently browsed. onCitySelected replaces them,
     * and onRefresh pushes the id and name to the presenter.
     */
    private int cityId = 0;
    private String cityName = null;
    boolean isAbroad = false;
    private String from = null;
    private String poiIds = null;
    private String title = null;
    String keyword = null;
    private boolean enableGlobalWorld=false;

    /**
     * 支持切换数据来源城市，默认支持
     */
    protected boolean enableSwitchTarget = true;
    private IPresenter presenter;

    /**
     * True while the pending result comes from onRefresh, so it replaces the list. onLoadMore sets
     * it to false so the result is appended.
     */
    private boolean refreshing = true;
    /**
     * Set by showTargetCity and cleared by hideTargetCity.
     */
    boolean targetCityShown = false;

    /**
     * Taken in onCreate and sent with the tracker event in onBackPressed as the start of the
     * visit.
     */
    private long startTime = 0;

    public static void start(Context context, int cityId, String cityName, boolean isAbroad, String from) {
        Intent intent = new Intent(context, TLAlbumListActivity.class);
        intent.putExtra("EXTRA_CITY_ID", cityId);
        // A null city name is stored as an empty string.
        intent.putExtra("EXTRA_CITY_NAME", String.valueOf(cityName == null ? "" : cityName));
        intent.putExtra("EXTRA_IS_ABROAD", isAbroad);
        intent.putExtra("EXTRA_FROM", from);
        context.startActivity(intent);
    }

    public static void startWithLabel(Context context, int cityId, String cityName, String label, String from) {
        Intent intent = new Intent(context, TLAlbumListActivity.class);
        intent.putExtra("EXTRA_CITY_ID", cityId);
        intent.putExtra("EXTRA_CITY_NAME", String.valueOf(cityName == null ? "" : cityName));
        // This starter always puts false for EXTRA_IS_ABROAD.
        intent.putExtra("EXTRA_IS_ABROAD", false);
        intent.putExtra("EXTRA_LABEL", label);
        intent.putExtra("EXTRA_FROM", from);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (context instanceof Activity) {
            context.startActivity(intent);
        }else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void startWithPoiIds(Context context,int poiId, String title, boolean isAbroad,String from) {
        Intent intent = new Intent(context, TLAlbumListActivity.class);
        // The conditional mixes int and String, so a positive poiId becomes its digits (42 gives
        // "42"), and zero or a negative id gives an empty string.
        intent.putExtra("EXTRA_POIIDS", String.valueOf(poiId>0? poiId:""));
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_IS_ABROAD", isAbroad);
        intent.putExtra("EXTRA_FROM", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tl_album_list);
        cityId = pGetIntExtra("EXTRA_CITY_ID", 0);
        cityName = pGetStringExtra("EXTRA_CITY_NAME", null);
        isAbroad = pGetBooleanExtra("EXTRA_IS_ABROAD", false);
        from = pGetStringExtra("EXTRA_FROM", null);
        poiIds = pGetStringExtra("EXTRA_POIIDS", null);
        title = pGetStringExtra("EXTRA_TITLE", null);
        // None of the three starters above puts EXTRA_KEYWORD, EXTRA_ENABLE_GLOBAL_WORLD or
        // enableSwitchTarget, so screens opened through them keep these defaults.
        keyword = pGetStringExtra("EXTRA_KEYWORD", null);
        enableGlobalWorld=pGetBooleanExtra("EXTRA_ENABLE_GLOBAL_WORLD",false);
        enableSwitchTarget = pGetBooleanExtra("enableSwitchTarget", true);

        String label = pGetStringExtra("EXTRA_LABEL", null);
        if (!TextUtils.isEmpty(label)) {
            selectedTag = label;
        }

        // The title label uses the given name first, else the HotCityCache name for a positive id,
        // else the global-world string. A positive id missing from the cache leaves the label
        // empty.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(cityName)) {
            builder.append(cityName);
        }else if (cityId > 0) {
            SAHotCityBean bean = HotCityCache.getInstance().getCity(cityId);
            if (bean != null && !TextUtils.isEmpty(bean.getName())) {
                builder.append(bean.getName());
            }
        }else {
            builder.append(TravelApplication.getResString(R.string.dest_main_global_world));
        }

        cityNameView.setText(builder);
        cityNameView.setOnClickListener(new CitySelectorClickListener(this));
        searchView.setOnClickListener(new SearchClickListener(this));
        historyButton.setOnClickListener(new HistoryClickListener(this));

        //初始化下拉刷新控件
        pullHeader = new SwipeRefreshPullHeader(TLAlbumListActivity.this);
        pullHeader.setViewName(getClass().getSimpleName());
        swipeRefreshLayout.setHeaderView(pullHeader);
        pullFooter = new SwipeRefreshPullFooter(TLAlbumListActivity.this);
        swipeRefreshLayout.setFooterView(pullFooter);
        swipeRefreshLayout.setHeaderViewBackgroundColor(TLAlbumListActivity.this.getResources().getColor(R.color.atom_gl_background));

        swipeRefreshLayout.setTargetScrollWithLayout(true);
        swipeRefreshLayout.setOnPullRefreshListener(TLAlbumListActivity.this);
        swipeRefreshLayout.setOnPushLoadMoreListener(TLAlbumListActivity.this);

        //初始化列表
        adapter = new PlanItemAdapter(TLAlbumListActivity.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(TLAlbumListActivity.this));
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(TLAlbumListActivity.this, TLAlbumListActivity.this));
        recyclerView.setAdapter(adapter);

        tagHorizontalView.setListener(this);
        tagHorizontalView.getTagRecycler().addOnScrollListener(new TagScrollListener(TLAlbumListActivity.this));
        startTime = Calendar.getInstance().getTimeInMillis();

        // After recreation the fragment manager already holds the fragment under its class-name
        // tag, so it is looked up instead of added again. Its listeners and options are set in
        // both branches, and it always starts hidden.
        if (savedInstanceState != null) {
            targetCityFragment = (DtTargetCityFragment) getSupportFragmentManager().findFragmentByTag(DtTargetCityFragment.class.getSimpleName());

            targetCityFragment.setEnableSwitchDestTarget(false);
            targetCityFragment.setOnTargetSelectedListener(this);
            targetCityFragment.setOnLocatedListener(this);
            targetCityFragment.setEnableCountrySelected(true);
            targetCityFragment.setEnableGlobalWorld(enableGlobalWorld);
            getSupportFragmentManager().beginTransaction().hide(targetCityFragment).commitAllowingStateLoss();

        }else {
            targetCityFragment = new DtTargetCityFragment();
            targetCityFragment.setEnableSwitchDestTarget(false);
            targetCityFragment.setOnTargetSelectedListener(this);
            targetCityFragment.setOnLocatedListener(this);
            targetCityFragment.setEnableCountrySelected(true);
            targetCityFragment.setEnableGlobalWorld(enableGlobalWorld);
            // The tag given here is the one the restore branch looks up.
            getSupportFragmentManager().beginTransaction().add(R.id.fragContainer, targetCityFragment,
                    DtTargetCityFragment.class.getSimpleName()).hide(targetCityFragment).commitAllowingStateLoss();

        }

        // The presenter must exist before loadTags and onRefresh, because both call it.
        presenter = new TopListPresenter(this, this);

        presenter.setCityId(cityId).setCityName(cityName).setPoiIds(poiIds).setFrom(from).
                setKeyword(keyword).setLabel(selectedTag);

        presenter.loadTags();

        onRefresh();
    }

    /**
     * Request codes 1 and 12 are handled the same way: a SAHotCityBean under serializable_city is
     * passed to onCitySelected. A missing or wrongly typed extra, or a result other than OK, is
     * ignored.
     */
    @Override public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        switch (requestCode) {
            case 1:
                if (Activity.RESULT_OK == resultCode) {
                    SAHotCityBean city = null;
                    if (intent != null && intent.hasExtra("serializable_city")) {
                        Object obj = intent.getSerializableExtra("serializable_city");
                        if (obj != null && obj instanceof SAHotCityBean) {
                            city = (SAHotCityBean) obj;
                        }
                    }

                    if (city != null) {
                        onCitySelected(city);
                    }
                }
                break;
            case 12:
                if (Activity.RESULT_OK == resultCode) {
                    SAHotCityBean city = null;
                    if (intent != null && intent.hasExtra("serializable_city")) {
                        Object obj = intent.getSerializableExtra("serializable_city");
                        if (obj != null && obj instanceof SAHotCityBean) {
                            city = (SAHotCityBean) obj;
                        }
                    }

                    if (city != null) {
                        onCitySelected(city);
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (adapter.getData() != null) {
            // A positive cityId selects the overload that also receives the city id.
            if (cityId > 0) {
                TLAlbumMainActivity.from(TLAlbumListActivity.this, adapter.getData().get(position),isAbroad,cityId,"list");
            }else {
                TLAlbumMainActivity.from(TLAlbumListActivity.this, adapter.getData().get(position),isAbroad,"list");
            }
        }
    }

    @Override
    public void onItemLongPress(View view, int position) {

    }


    @Override
    public void onRefresh() {
        stateMasker.setViewShown(5);

        // Marks the coming result as a replacement. The current city is pushed and the offset
        // reset to 0 before loadList, so the first page is fetched for that city.
        refreshing = true;
        presenter.setCityId(cityId);
        presenter.setCityName(cityName);

        presenter.setOffset(0);

        presenter.loadList();

        // The search box shows the keyword filter, or is cleared when there is none.
        if (!TextUtils.isEmpty(keyword)) {
            searchView.setText(keyword);
        }else {
            searchView.setText("");
        }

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
        // No offset is set here. The presenter keeps the value last given through
        // onPrefetchRequested.
        refreshing = false;
        pullFooter.setLoadingUI();
        presenter.loadList();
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
        // onLoadError registers this activity as the masker's retry listener, so btn_retry reloads
        // from the first page.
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
    public void onBackPressed() {
        // The tracker event carries type 3, the city id as a string (empty when not positive), the
        // POI ids and the visit span from startTime to now.
        ObjectNode node = JsonUtil.createObjectNode();
        node.put("type", 3);
        node.put("distIds", cityId > 0 ? String.valueOf(cityId): "");
        node.put("poiIds", poiIds);
        String extra = JsonUtil.toJson(node);
        new ActionTrackerBuilder().setPath("/book/search").setFrom(from).setExtra(extra).setStartTime(startTime).setEndTime(Calendar.getInstance().getTimeInMillis())
                .send(this, TLAlbumListActivity.this);
        // Without city switching, the screen simply closes after logging.
        if(!enableSwitchTarget){
            super.onBackPressed();
        }else{
            String localCityName = DestCityHelper.getCityName(TravelApplication.getContext(), null);
            int localCityId = DestCityHelper.getCityId(TravelApplication.getContext());
            // The browsed city counts as different from the stored local city by name when a name
            // is set, otherwise by id when the id is positive. With neither it stays false.
            // Example: a local city named A while browsing B gives true.
            boolean modifyCity = false;
            if (!TextUtils.isEmpty(cityName)) {
                modifyCity = !cityName.equals(localCityName);
            }else if (cityId > 0) {
                modifyCity = cityId != localCityId;
            }
            // The global-world entry is never stored as the local city.
            if (TravelApplication.getResString(R.string.dest_main_global_world).equals(cityName)) {
                modifyCity = false;
            }
            if (modifyCity) {
                // Saved with type 6 and sub type 0, both through DestCityHelper and as a
                // SAHotCityBean in CityStorage.
                DestCityHelper.saveCity(this, cityName, cityId, isAbroad, 6, null, 0);
                SAHotCityBean city = new SAHotCityBean();
                city.setId(cityId);
                city.setName(cityName);
                city.setAbroad(isAbroad);
                city.setType(6);
                city.setSubType(0);
                TravelApplication.getContext();
                CityStorage.save(city);

            }
            super.onBackPressed();
        }
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask task) {
        return false;
    }

    /**
     * This screen's list results arrive through the TopListView callbacks below, so these
     * NetworkDelegateInterface callbacks do nothing.
     */
    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask task) {
    }

    @Override
    public void onTagFilterClick(String tagName, int type) {
        // Clicks of type 1 and type 2 are logged with different values, and other types are not
        // logged. Then the tag becomes the filter, the tags are reloaded so onTagDataLoaded
        // scrolls to it again, and the list refreshes from the first page.
        if (type == 1) {
            if (getApplicationContext() != null) {
                StatisticsLogger.log(57, "1", 3);
            }
        }else {
            if (type == 2) {
                if (getApplicationContext() != null) {
                    StatisticsLogger.log(57, "1", 4);
                }
            }
        }
        tagHorizontalView.setDcMoreGone();
        selectedTag = tagName;
        presenter.setLabel(tagName);
        presenter.loadTags();
        onRefresh();
    }

    @Override
    public void onTagFilterMoreClick() {
        tagHorizontalView.setDcMoreVisible();

        if(getApplicationContext() != null) {
            StatisticsLogger.log(57, "1", 2);
        }
    }

    @Override
    public void onTagFilterDismiss() {

    }

    @Override
    public final void onTagDataLoaded(List<DcTagResult.DcTag> list) {
        tagList = list;
        tagHorizontalView.setTagData(list);
        String tagName = selectedTag;
        // If the selected tag is not found, pos stays 0.
        int pos = 0;
        if (tagList != null) {
            for (int index = 0; index < tagList.size(); index++) {
                DcTagResult.DcTag dcTag = tagList.get(index);
                if (dcTag != null && !TextUtils.isEmpty(dcTag.name) && dcTag.name.equals(tagName)) {
                    pos = index;
                    break;
                }
            }
            // Scrolls so that up to two tags sit before the selected one. Index 5 gives position
            // 3, and index 1 gives 0 after clamping.
            pos = pos - 2;
            pos = pos < 0 ? 0 : pos;
            LinearLayoutManager layoutManager = (LinearLayoutManager) tagHorizontalView.getTagRecycler().getLayoutManager();
            layoutManager.scrollToPositionWithOffset(pos, 0);
        }
    }

    @Override
    public final void onListLoaded(List<PlanItemBean> beanList, int total) {
        // A refresh result replaces the items, and a load-more result is added after them.
        if (refreshing) {
            adapter.getData().clear();
        }
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        // The footer is reset after a load-more. Otherwise the header's refresh time is updated.
        if (swipeRefreshLayout.isLoadingMore()) {
            swipeRefreshLayout.setLoadMore(false);
            pullFooter.setLoadedUI();

        } else {
            pullHeader.updateRefreshTime();
        }

        // A total of 0 shows the empty state with its image and ignores beanList.
        if (total == 0) {//没数据
            stateMasker.setViewShown(10, getString(R.string.masker_state_no_data), R.drawable.atom_gl_error_image_no_activities);
        }else {//有数据
            if (beanList != null) {
                adapter.getData().addAll(beanList);
            }
            stateMasker.setViewShown(1);

            // Load-more stays available until the shown count reaches total. Example: with total
            // 25 and 20 shown it is enabled, and once 25 are shown it is disabled.
            if (adapter.getData().size() >= total) {
                swipeRefreshLayout.setCanLoadMore(false);
            }else {
                swipeRefreshLayout.setCanLoadMore(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onLoadError() {
        // A failed refresh drops the old items, while a failed load-more keeps them.
        if (refreshing) {
            adapter.getData().clear();
        }

        // The error state with retry is shown only when no items remain.
        if (adapter.getData().size() <= 0) {
            stateMasker.setOnRetryListener(TLAlbumListActivity.this);
            stateMasker.setViewShown(3);
        }

        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setCanLoadMore(true);
    }

    @Override
    public final void onPrefetchRequested(boolean more) {
        // After a refresh result, ScrollToTopAction is subscribed to a 200 ms timer run on the
        // schedulers from RxSchedulers.applySchedulers.
        if (refreshing) {
            Observable.timer(200, TimeUnit.MILLISECONDS)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ScrollToTopAction(this));
        }
        // When more is true, the next page starts after the items already loaded. For example, 20
        // shown gives offset 20.
        if(more) {
            int position = adapter.getData().size(); //currently loaded data count
            presenter.setOffset(position);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released and the field cleared before the base class is destroyed.
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        super.onDestroy();
    }


    /**
     * Turns the arrow 180 degrees, hands the fragment the current isAbroad value, asks it to load
     * its city data, shows it with the top animations and hides the tag panel. Nothing happens if
     * the fragment is null.
     */
    final void showTargetCity() {
        if (targetCityFragment != null) {
            cityArrowView.setRotation(180);
            targetCityFragment.isAbroad = isAbroad;
            targetCityFragment.loadAroundCity();
            targetCityFragment.reloadGroupCityIfNotLoaded();
            pShowFragment(targetCityFragment, R.anim.top_in, R.anim.top_out);
            targetCityShown = true;
            tagHorizontalView.setDcMoreGone();
        }
    }

    /**
     * Turns the arrow back, hides the fragment with the same animations and clears
     * targetCityShown.
     */
    final void hideTargetCity() {
        if (targetCityFragment != null) {
            cityArrowView.setRotation(0);
            pHideFragment(targetCityFragment, R.anim.top_in, R.anim.top_out);
            targetCityShown = false;
        }
    }

    @Override
    public final void onCitySelected(SAHotCityBean city) {
            boolean changed = false;
            // Only a city with a positive id and a name can count as a change. It is compared by
            // name when this screen has a name, else by id when the id is positive, else by name
            // against the global-target string when the title shows that string. Selecting the
            // current city leaves everything as it is, including the open picker.
            if (city != null && city.getId() > 0 && !TextUtils.isEmpty(city.getName())) {
                if (!TextUtils.isEmpty(cityName)) {
                    changed = !cityName.equals(city.getName());
                }else if (cityId > 0) {
                    changed = cityId != city.getId();
                }else if (cityNameView.getText() != null && TravelApplication.getResString(R.string.dest_target_global_world).equals(cityNameView.getText().toString())) {
                    changed = !TravelApplication.getResString(R.string.dest_target_global_world).equals(city.getName());
                }
            }
            // The global-world entry always counts as a change. It is reduced to id 0, an empty
            // name and type 6, the state in which the title shows the global-world text.
            if (city != null && TravelApplication.getResString(R.string.dest_main_global_world).equals(city.getName())) {
                changed = true;
                city.setId(0);
                city.setName("");
                city.setType(6);
            }

            if (changed) {
                cityId = city.getId();
                cityName = city.getName();
                isAbroad = city.isAbroad();
                // Types 3, 5 and 6 are kept, and any other type is rewritten to 6.
                switch(city.getType()){
                    case 3:
                    case 5:
                    case 6:
                        break;
                    default:
                        city.setType(6);
                        break;
                }
                cityNameView.setText(TextUtils.isEmpty(cityName) ? TravelApplication.getResString(R.string.dest_main_global_world) : cityName);
                hideTargetCity();

                // The list is refreshed with the new city only after the picker is hidden.
                onRefresh();
            }
    }

    @Override public final void onLocated(boolean isInternal) {

    }
}
