/*
 * Builds the discover tab: a RecyclerView of search results backed by a DiscoverAdapter, a
 * pull-to-refresh and push-to-load-more container, and a filter tag bar that exists twice, once as
 * a floating DcTagHorizontalView and once as a fixed tag recycler owned by the adapter. All data
 * is loaded by DiscoverPresenter, which this fragment steers through its offset, tag and from
 * values, and results come back through the onSucc and onFailed callbacks. A reload resets the
 * offset to zero and replaces the adapter items, while a load-more keeps the offset from the last
 * successful search and appends. After every search result, success or failure, getExploreLocal
 * may request the local-play section. Tag clicks set selection flags in dcTagList, push that list
 * to both tag bars and scroll the bars together.
 */
package com.vallalia.travelplan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bramelia.lib.BrameLiaIcons;
import com.bramelia.widget.IconTextView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.DcTagSearchDetailActivity;
import com.vallalia.travelplan.activity.DcWebActivity;
import com.vallalia.travelplan.activity.NoteReaderLauncher;
import com.vallalia.travelplan.activity.DestSearchAdvanceSpringBoardActivity;
import com.vallalia.travelplan.activity.SmartPlanIntentBuilder;
import com.vallalia.travelplan.adapter.DiscoverAdapter;
import com.vallalia.travelplan.listener.DcTagClickListener;
import com.vallalia.travelplan.listener.DcTagHorizontalListener;
import com.vallalia.travelplan.listener.DiscoverScrollListener;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.common.DeviceInfo;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.discovery.control.bean.DCAdBean;
import com.vallalia.travelplan.presenter.DiscoverPresenter;
import com.vallalia.travelplan.presenter.DiscoverPresenterImpl;
import com.vallalia.travelplan.helper.IconBuilder;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.model.DcPlayLocalResult;
import com.vallalia.travelplan.model.DcSearchResult;
import com.vallalia.travelplan.model.DcTagResult;
import com.vallalia.travelplan.scenicarea.model.location.LocationManager;
import com.vallalia.travelplan.toplist.control.activity.TLAlbumMainActivity;
import com.vallalia.travelplan.view.DiscoverView;
import com.vallalia.travelplan.view.DcTagHorizontalView;
import com.vallalia.travelplan.view.SwipeRefreshListener;
import com.vallalia.travelplan.view.SwipeLoadMoreListener;
import com.vallalia.travelplan.view.SuperSwipeRefreshLayout;
import com.vallalia.travelplan.view.SwipeRefreshPullFooter;
import com.vallalia.travelplan.view.SwipeRefreshPullHeader;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class DcDiscoverFragment extends CmBaseFragment implements DcTagClickListener, DcTagHorizontalListener,
        DiscoverView,
        SwipeRefreshListener, SwipeLoadMoreListener {

    @ViewInject(R.id.tag_horizontal_layout)
    private DcTagHorizontalView dcTagHorizontalView;

    /**
     * True while the pending list request starts at offset 0; it decides whether results replace
     * or append and whether the local section may be loaded.
     */
    private boolean reload = true;
    /**
     * Cleared when a fresh list load starts and set once getExploreLocal has run for that load.
     */
    boolean searchResultFinish = false;
    boolean isFloatViewScroll = false;
    boolean isFixedViewScroll = false;
    /**
     * Tag list shared by both tag bars; after onSuccFilterTag its index 0 holds the suggest entry,
     * and the selection flags live on these objects.
     */
    private List<DcTagResult.DcTag> dcTagList = new ArrayList<>();
    DiscoverAdapter dcDiscoverRecyclerAdapter;
    protected DiscoverScrollListener onDcDiscoverScrollListener;
    /**
     * Created with this fragment as its view; onDestroy releases it and sets it to null.
     */
    private DiscoverPresenter presenter = new DiscoverPresenterImpl(getApplicationContext(), this);

    @ViewInject(R.id.dc_list)
    RecyclerView dcList;
    @ViewInject(R.id.dc_list_RootContainer)
    private SuperSwipeRefreshLayout rootContainer;
    /**
     * Created in initView and installed into rootContainer; the pull and push callbacks switch
     * their UI states.
     */
    private SwipeRefreshPullHeader listHeader;
    private SwipeRefreshPullFooter listFooter;
    @ViewInject(R.id.loadingMasker)
    private StateMasker stateMasker;
    @ViewInject(R.id.titleContainer)
    private LinearLayout titleContainer;
    @ViewInject(R.id.titleSearchView)
    private IconTextView titleSearchView;
    @ViewInject(R.id.titleSearchIcon)
    private IconTextView titleSearchIcon;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startLocation();
    }

    private void startLocation() {
        int locationCount = LocationManager.getInstance().getLocationCount();
        // A location is requested only when LocationManager holds none yet.
        if (locationCount <= 0) {
            LocationManager.getInstance().requestLocation(new DiscoverLocationCallback(this));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return onCreateViewWithTitleBar(inflater, container, R.layout.atom_gl_dc_discover);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 1 with RESULT_OK switches the home activity to the destination tab;
            // this code is not passed to super, and all other codes are.
            case 1:
                if (Activity.RESULT_OK == resultCode) {
                    HomeActivity homeActivity = TravelApplication.getInstance().getHomeActivity();
                    if (homeActivity != null) {
                        homeActivity.selectTab(HomeActivity.TAB.DEST.ordinal());
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void init() {
        // initView must run first because the presenter callbacks write into the adapter and views
        // it creates.
        initView();
        getHeaderData();
        getFilterTag();//过滤标签
        getDiscoverList();//数据列表
    }

    private void initView() {
        new IconBuilder().setIcon(BrameLiaIcons.travel_extra_Search).setSize(160).setColor("#ffffff").into(titleSearchIcon);
        new IconBuilder().setIcon(BrameLiaIcons.travel_extra_Search).setSize(120).setColor("#d9d9d9").setText(" " + TravelApplication.getResString(R.string.atom_gl_dc_title)).into(titleSearchView);
        titleSearchIcon.setOnClickListener(this);
        titleSearchView.setOnClickListener(this);
        dcTagHorizontalView.setListener(this);
        listHeader = new SwipeRefreshPullHeader(pGetActivity());
        listHeader.setViewName(getClass().getSimpleName());
        rootContainer.setHeaderView(listHeader);
        listFooter = new SwipeRefreshPullFooter(pGetActivity());
        rootContainer.setFooterView(listFooter);
        rootContainer.setNoInterceptFromListTopHeightPixel(TravelApplication.getAppResources().getDimensionPixelSize(R.dimen.dc_header_intercept_height));
        rootContainer.setHeaderViewBackgroundColor(TravelApplication.getAppResources().getColor(R.color.atom_gl_background));
        rootContainer.setTargetScrollWithLayout(true);
        rootContainer.setOnPullRefreshListener(this);
        rootContainer.setOnPushLoadMoreListener(this);
        dcDiscoverRecyclerAdapter = new DiscoverAdapter(pGetActivity());
        dcList.setLayoutManager(new LinearLayoutManager(pGetActivity()));
        // The scroll listener takes the LinearLayoutManager set on the line above, so that manager
        // has to be installed first.
        onDcDiscoverScrollListener = new DiscoverScrollListener(pGetActivity(), (LinearLayoutManager) dcList.getLayoutManager());
        dcList.addOnScrollListener(onDcDiscoverScrollListener);
        dcList.setAdapter(dcDiscoverRecyclerAdapter);
        dcDiscoverRecyclerAdapter.setTagHeaderEnabled(true);
        dcDiscoverRecyclerAdapter.setTagClickListener(this);
        dcDiscoverRecyclerAdapter.setHorizontalListener(this);
        // Scroll listeners holding this fragment are attached to both the floating tag recycler
        // and the adapter's fixed tag recycler.
        initTagScrollEvent();
        initFixedTagScrollEvent();
    }


    final RecyclerView getRecyclerView() {
        return dcTagHorizontalView.getTagRecycler();
    }

    private void initTagScrollEvent() {
        getRecyclerView().addOnScrollListener(new FloatTagScrollListener(this));
    }


    private void initFixedTagScrollEvent() {
        RecyclerView tagRecycler = dcDiscoverRecyclerAdapter.getFixedTagRecycler();
        // If the adapter returns no fixed tag recycler, no listener is attached.
        if (tagRecycler != null) {
            tagRecycler.addOnScrollListener(new FixedTagScrollListener(this));
        }
    }

    private void getFilterTag() {
        presenter.loadFilterTags();
    }

    private void getHeaderData() {
        presenter.loadHeaderData();
    }

    /**
     * 重新获取数据
     */
    private void getDiscoverList() {
        // Marks the request as a reload and restarts at offset 0, so onSuccExploreSearch clears
        // the adapter before adding the new items.
        stateMasker.setViewShown(5);
        reload = true;
        searchResultFinish = false;
        presenter.setOffset(0);
        presenter.loadDiscoverList();
    }


    final void getExploreLocal() {
        if (reload) {
            // The local section loads only on a reload and only when presenter.getFrom() is empty,
            // since "".endsWith(x) holds only for an empty x. After any filter tag click, from is
            // "explore" or "tag", so the load is skipped. searchResultFinish is set in either
            // case.
            if ("".endsWith(presenter.getFrom())) {
                presenter.loadExploreLocal();
            }
        }
        searchResultFinish = true;
    }


    @Override
    public boolean onBackPressed() {
        // Back is always consumed and switches home to the destination tab instead of leaving the
        // screen.
        if (TravelApplication.getInstance().getHomeActivity() != null) {
            TravelApplication.getInstance().getHomeActivity().selectTab(HomeActivity.TAB.DEST.ordinal());
        }
        return true;
    }

    @Override
    public void onRefresh() {
        // Besides reloading the list from offset 0, this also refetches the header data and the
        // filter tags.
        getDiscoverList();
        getHeaderData();
        getFilterTag();
    }

    @Override
    public void onPullDistance(int distance) {

    }

    @Override
    public void onPullEnable(boolean enable) {
        if (enable) {
            listHeader.setReleaseUI();
        } else {
            listHeader.setPullUI();
        }
    }

    @Override
    public void onLoadMore() {
        // Setting reload to false makes onSuccExploreSearch append and stops getExploreLocal from
        // loading again; the presenter offset stays at the value set by the last successful
        // result.
        reload = false;
        stateMasker.setViewShown(5);
        listFooter.setLoadingUI();
        presenter.loadDiscoverList();
    }

    @Override
    public void onPushDistance(int distance) {

    }

    @Override
    public void onPushEnable(boolean enable) {
        if (enable) {
            listFooter.setReleaseUI();
        } else {
            listFooter.setPullUI();
        }
    }


    @Override
    public void onNoteClick(int clickId, int position, int type) {
        // Non-positive ids are ignored. Type 1 calls build() before setting the position and uses
        // a different source string from every other type.
        if (clickId > 0) {
            PlanItemBean item = new PlanItemBean();
            item.setId(clickId);
            if (1 == type) {
                new NoteReaderLauncher().setPlanItem(item).build().setPosition(position).setSource("wanzhuandangdi_page").start(pGetActivity());
            } else {
                new NoteReaderLauncher().setPlanItem(item).setPosition(position).setSource("explore").start(pGetActivity());
            }
        }
    }

    @Override
    public void onSmartClick(int clickId, int itemOrder, int type) {
        // Non-positive ids are ignored. Type 1 opens the smart plan screen with the application
        // instance; any other type opens TLAlbumMainActivity from the activity with the "explore"
        // source.
        if (clickId > 0) {
            PlanItemBean item = new PlanItemBean();
            item.setId(clickId);
            item.setItemOrder(itemOrder);
            if (1 == type) {
                new SmartPlanIntentBuilder().setPlanItem(item).setAutoClose(false).setShowTitle(true).setTabIndex(0).setSource("wanzhuandangdi_page").build().open(TravelApplication.getInstance());
            } else {
                TLAlbumMainActivity.from(pGetActivity(), item, false,"explore");
            }
        }
    }

    //文章
    @Override
    public void onArticleClick(String pictureUrl, int type) {
        // Only non-empty URLs are opened, and the statistics event is logged only when a context
        // is available.
        if (!TextUtils.isEmpty(pictureUrl)) {
            DcWebActivity.from(pGetActivity(), pictureUrl);
            if (getApplicationContext() != null) {
                StatisticsLogger.logEvent(21, "5", 1);
            }
        }
    }


    //标签点击
    @Override
    public void onTagClick(String cityShortName) {
        if (!TextUtils.isEmpty(cityShortName)) {
            // String.replace removes every occurrence of the prefix resource string, not just the
            // leading one.
            if (cityShortName.startsWith(getResources().getString(R.string.dc_note_str_tag_start))) {
                cityShortName = cityShortName.replace(getResources().getString(R.string.dc_note_str_tag_start), "");
            }
            DcTagSearchDetailActivity.startTagSearch(pGetActivity(), cityShortName, "itemTag");
        }
    }


    @Override
    public void onCityClick(String url, int type, int id) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry reloads the same three things as onRefresh.
            case R.id.btn_retry:
                getDiscoverList();
                getHeaderData();
                getFilterTag();
                break;
            case R.id.titleSearchIcon:
            case R.id.titleSearchView:
                DestSearchAdvanceSpringBoardActivity.launchForResult(pGetActivity());
                if (pGetActivity() != null) {
                    StatisticsLogger.logEvent(21, "6", 1);
                }
                break;
        }
    }


    //过滤标签
    @Override
    public void onTagFilterClick(String clickTag, int position) {
        if (!TextUtils.isEmpty(clickTag)) {
            // The localized suggest entry clears the tag filter and sets from to "explore"; any
            // other tag filters by its own name with from set to "tag".
            if (clickTag.equals(TravelApplication.getResString(R.string.txt_suggest))) {
                presenter.setTag("");
                presenter.setFrom("explore");
            } else {
                presenter.setTag(clickTag);
                presenter.setFrom("tag");
            }
            // While no tags are loaded, nothing is refreshed or reloaded.
            if (dcTagList != null && dcTagList.size() > 0) {
                for (int i = 0, count = dcTagList.size(); i < count; i++) {
                    DcTagResult.DcTag tag = dcTagList.get(i);
                    // A null entry returns at once, leaving earlier entries updated and skipping
                    // the refresh and reload below.
                    if (tag == null) {
                        return;
                    }
                    // Only the entries whose name equals the clicked tag end up selected; every
                    // other entry is cleared.
                    if (tag.name.equals(clickTag)) {//仅将点击的标签设为选中
                        tag.isSelected = true;
                    } else {
                        tag.isSelected = false;
                    }
                }
                // The same list object goes to the adapter's fixed bar and to the floating view.
                // The more panel is closed before the list reloads with the new filter.
                dcDiscoverRecyclerAdapter.setTagList(dcTagList);
                dcTagHorizontalView.setDcMoreGone();
                dcTagHorizontalView.setTagData(dcTagList);
                scrollTagRecycler(clickTag);
                getDiscoverList();
            }
        }
    }

    private void scrollTagRecycler(String clickTag) {
        // Finds the first index of the clicked tag, or 0 if it is absent, and scrolls both bars to
        // two items before it: index 5 scrolls to 3, and index 1 clamps to 0.
        int scrollToPosition = 0;//计算点击的标签在tagList的位置
        for (int i = 0; i < dcTagList.size(); i++) {
            DcTagResult.DcTag tag = dcTagList.get(i);
            if (tag == null) {
                return;
            }
            if (tag.name.equals(clickTag)) {
                scrollToPosition = i;
                break;
            }
        }
        scrollToPosition = scrollToPosition - 2 < 0 ? 0 : scrollToPosition - 2;
        ((LinearLayoutManager) getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(scrollToPosition, 0);
        ((LinearLayoutManager) dcDiscoverRecyclerAdapter.getFixedTagRecycler().getLayoutManager()).scrollToPositionWithOffset(scrollToPosition, 0);

    }


    //过滤标签 更多
    @Override
    public void onTagFilterMoreClick() {
        LinearLayoutManager disLayoutManager = ((LinearLayoutManager) dcList.getLayoutManager());
        int firstVisiblePosition = disLayoutManager.findFirstVisibleItemPosition();
        int titleContainerHeight = titleContainer.getHeight();
        // Only when the list is at its top is it scrolled so item 1 sits titleContainerHeight - 2
        // px below the top (118 px for a 120 px title), with the title opaque and the floating tag
        // bar shown. The more panel opens in either case.
        if (firstVisiblePosition == 0) {
            disLayoutManager.scrollToPositionWithOffset(1, titleContainerHeight - 2);
            titleContainer.setAlpha(1);
            dcTagHorizontalView.setVisibility(View.VISIBLE);
        }
        dcTagHorizontalView.setDcMoreVisible();
        if (getApplicationContext() != null) {
            StatisticsLogger.logEvent(21, "4", 3);
        }
    }

    //标签点击取消
    @Override
    public void onTagFilterDismiss() {
        // The fixed tag bar is resynced in a Runnable posted to the list, so it runs later on the
        // UI thread after this callback returns.
        dcList.post(new FixedTagSyncRunnable(this));
    }


    @Override
    public void onSuccExploreSearch(DcSearchResult data) {
        // Masker state 1 and the end of a running refresh apply to every result, empty or not.
        stateMasker.setViewShown(1);
        if (rootContainer.isRefreshing()) {
            rootContainer.setRefreshing(false);
        }
        if (data == null || ArrayUtility.isEmpty(data.list)) {
            // An empty reload replaces the list with a single placeholder item built from code
            // 108. An empty load-more keeps the current items, shows a no-more toast and ends
            // load-more.
            if (reload) {
                dcDiscoverRecyclerAdapter.clearItems();
                DcSearchResult.SearchValue searchValue = new DcSearchResult.SearchValue(108);//无数据时显示的条目
                List<DcSearchResult.SearchValue> searchValues = new ArrayList<>();
                searchValues.add(searchValue);
                dcDiscoverRecyclerAdapter.addItems(searchValues);
                dcDiscoverRecyclerAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.showToast(pGetActivity(), pGetActivity().getString(R.string.no_more_comment));
                if (rootContainer.isLoadMoreEnabled()) {
                    rootContainer.setLoadMore(false);
                }
            }
        } else {
            // The offset returned in the response becomes the start of the next load-more.
            presenter.setOffset(data.offset);
            // A running load-more is ended with the footer's loaded UI; any other completion
            // updates the header's refresh time instead.
            if (rootContainer.isLoadMoreEnabled()) {
                rootContainer.setLoadMore(false);
                listFooter.setLoadedUI();
            } else {
                listHeader.updateRefreshTime();
            }
            if (reload) {
                dcDiscoverRecyclerAdapter.clearItems();
            }
            dcDiscoverRecyclerAdapter.addItems(data.list);
            dcDiscoverRecyclerAdapter.notifyDataSetChanged();
            // After a reload with the floating tag bar shown, the list jumps to item 1, and if
            // item 3 or a later one is then the first fully visible item, the list is pulled back
            // by 40 dp.
            if (reload && dcTagHorizontalView.getVisibility() == View.VISIBLE) {
                dcList.scrollToPosition(1);
                int itemOffset = ((LinearLayoutManager) dcList.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (itemOffset > 2) {
                    int itemOffsetLength = DeviceInfo.dpToPx(pGetActivity(), 40f);
                    dcList.scrollBy(0, -itemOffsetLength);
                }
            }
        }
        // The tag-scroll reset is posted to run later on the UI thread, and then getExploreLocal
        // decides on the local section.
        dcList.post(new TagScrollResetRunnable(this));
        getExploreLocal();
    }

    @Override
    public void onFailedExploreSearch() {
        // A failure ends refresh and load-more the same way a success does, and it still goes
        // through getExploreLocal.
        tipsGetDataFailed();
        if (rootContainer.isRefreshing()) {
            rootContainer.setRefreshing(false);
        }
        if (rootContainer.isLoadMoreEnabled()) {
            rootContainer.setLoadMore(false);
            listFooter.setLoadedUI();
        }
        getExploreLocal();
    }


    public void tipsGetDataFailed() {
        // This fragment is registered for retry clicks. With at most one item, such as the lone
        // no-data placeholder, the masker shows state 3; otherwise it shows state 1, the same
        // state a successful search sets.
        stateMasker.setOnRetryListener(this);
        List<DcSearchResult.SearchValue> items = dcDiscoverRecyclerAdapter.getItems();
        if (items == null || items.size() <= 1) {
            stateMasker.setViewShown(3);
        } else {
            stateMasker.setViewShown(1);
        }
    }


    @Override
    public void onSuccExploreLocal(DcPlayLocalResult data) {
        // The result is handed to the adapter even when it is null, and a null result also shows
        // the failure state.
        dcDiscoverRecyclerAdapter.setLocalResult(data);
        if (data == null) {
            tipsGetDataFailed();
        }
    }

    @Override
    public void onFailedExploreLocal() {
        tipsGetDataFailed();
    }


    @Override
    public void onSuccAdList(DCAdBean data) {
        // A null ad result leaves the adapter unchanged.
        if (data != null) {
            dcDiscoverRecyclerAdapter.setAdBean(data);
            dcDiscoverRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailedAdList() {
    }


    @Override
    public void onSuccFilterTag(DcTagResult tag) {
        // A missing or empty tag list leaves the current tags and selection as they are.
        if (tag == null || ArrayUtility.isEmpty(tag.facetList)) {
            return;
        }
        // The selected name is remembered so the selection survives the reload; on the first load
        // it stays null, so no new tag matches it.
        String selectedName = null;
        for (DcTagResult.DcTag oldTag : dcTagList) {
            if (oldTag != null && oldTag.isSelected) {
                selectedName = oldTag.name;
                break;
            }
        }
        dcTagList.clear();
        dcTagList = tag.facetList;
        boolean haveSelect = false;
        for (int i = 0; i < dcTagList.size(); i++) {
            DcTagResult.DcTag tagNew = dcTagList.get(i);
            // A tag is preselected when its name equals the previously selected tag. Only the first
            // match is marked.
            if (tagNew != null && tagNew.name.equals(selectedName)) {
                tagNew.isSelected = true;
                haveSelect = true;
                break;
            }
        }
        //没有选中的标签时将"建议"置为selected
        if (haveSelect) {
            // The suggest entry is inserted at index 0 in both branches and is selected only when
            // no earlier choice matched, so indexes used in scrollTagRecycler include it.
            dcTagList.add(0, new DcTagResult.DcTag(TravelApplication.getResString(R.string.txt_suggest), false));
        } else {
            // With no match, the presenter's tag filter is cleared to agree with the selected
            // suggest entry.
            presenter.setTag("");
            dcTagList.add(0, new DcTagResult.DcTag(TravelApplication.getResString(R.string.txt_suggest), true));
        }
        dcDiscoverRecyclerAdapter.setTagList(dcTagList);
        dcDiscoverRecyclerAdapter.notifyDataSetChanged();
        dcTagHorizontalView.setTagData(dcTagList);
    }

    @Override
    public void onFailedFilterTag() {
    }


    @Override
    public void onDestroy() {
        // The presenter is released before the base class is destroyed, and then both references
        // are dropped.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        if (dcDiscoverRecyclerAdapter != null) {
            dcDiscoverRecyclerAdapter = null;
        }
        super.onDestroy();

    }
}
