/*
 * Runs the "my favourites" screen: a list of saved items with a horizontal tag filter row,
 * pull-to-refresh, push-to-load-more, a multi-select mode for batch tagging and deleting, and a
 * header of account shortcuts. The fragment builds its MiFavPresenterImpl with itself as the
 * MiFavView. User actions go to the presenter through calls such as loadFavs, deleteFav,
 * deleteTag, renameTag and applyFilter, and the presenter calls back to drive the loading masker,
 * refresh and load-more state and the error view. State is shared between them: the filter tag
 * (also kept in preferences), the reload flag, the select mode, each item's isSelect flag in the
 * presenter's list and the presenter's selected count. Order matters in onActivityCreated: the
 * stored filter is read first, then initView creates the adapter, and only after that can
 * initEvent link the two tag rows' scrolling.
 */
package com.vallalia.travelplan.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.helper.FavListRecorder;
import com.vallalia.travelplan.activity.NoteReaderLauncher;
import com.vallalia.travelplan.activity.CtNewsActivity;
import com.vallalia.travelplan.activity.LrSignInActivity;
import com.vallalia.travelplan.activity.LrSignUpActivity;
import com.vallalia.travelplan.activity.MiAddTagActivity;
import com.vallalia.travelplan.activity.MiCouponListActivity;
import com.vallalia.travelplan.activity.MiFansFollowListActivity;
import com.vallalia.travelplan.activity.NtCreateListActivity;
import com.vallalia.travelplan.activity.ParrotMeActivity;
import com.vallalia.travelplan.activity.SaBestPathMainActivity;
import com.vallalia.travelplan.adapter.MiFavRecyclerAdapter;
import com.vallalia.travelplan.callback.EditTagListener;
import com.vallalia.travelplan.contract.MiFavView;
import com.vallalia.travelplan.callback.FavItemClickListener;
import com.vallalia.travelplan.callback.FavListScrollListener;
import com.vallalia.travelplan.callback.MultiSelectListener;
import com.vallalia.travelplan.callback.TagClickListener;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.presenter.MiFavPresenter;
import com.vallalia.travelplan.presenter.MiFavPresenterImpl;
import com.vallalia.travelplan.home.AppLaunchHelper;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.login.delegate.LoginChecker;
import com.vallalia.travelplan.model.MiFavResult;
import com.vallalia.travelplan.myinfo.activity.MiFeedbackActivity;
import com.vallalia.travelplan.myinfo.activity.MiInfoActivity;
import com.vallalia.travelplan.myinfo.activity.MiInvActivity;
import com.vallalia.travelplan.myinfo.activity.MiSettingActivity;
import com.vallalia.travelplan.myinfo.model.FeedbackValue;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.myplan.control.activity.MyDownloadActivity;
import com.vallalia.travelplan.network.api.result.AppLaunchResult;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.util.MapRouteHolder;
import com.vallalia.travelplan.scenicarea.util.MapUtil;
import com.vallalia.travelplan.toplist.control.activity.TLAlbumMainActivity;
import com.vallalia.travelplan.travelplan.control.activity.BkCreatedListActivity;
import com.vallalia.travelplan.utils.HybridPageLauncher;
import com.vallalia.travelplan.utils.PreferenceUtils;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.view.HeaderActionListener;
import com.vallalia.travelplan.view.MiFavTagHorizontalView;
import com.vallalia.travelplan.view.SwipeRefreshListener;
import com.vallalia.travelplan.view.SwipeLoadMoreListener;
import com.vallalia.travelplan.view.SuperSwipeRefreshLayout;
import com.vallalia.travelplan.view.SwipeRefreshPullFooter;
import com.vallalia.travelplan.view.SwipeRefreshPullHeader;

/**
 * Answers every listener it registers for, so one instance handles list touches, tag row taps and
 * long taps, pull and push gestures, button clicks, header shortcuts and the rename dialog's
 * result. It also serves as the view side that the presenter drives.
 */
public class MiMainFragment extends CmBaseFragment implements EditTagListener,
        FavItemClickListener, TagClickListener, MultiSelectListener,
        ItemClickListener, TagUpdateCallback, HeaderActionListener,
        SwipeRefreshListener, SwipeLoadMoreListener, MiFavView {

    /**
     * Same key string that onClick uses when it passes the long-pressed tag to
     * MiTagDialogFragment.
     */
    public static final String EXTRA_BUNDLE_TAG = "EXTRA_BUNDLE_TAG";

    /**
     * Limit checked in addTag: if any selected item already holds this many tags or more, a notice
     * is shown instead of opening the add-tag screen.
     */
    private static final int MAX_TAG_COUNT = 15;

    /**
     * Static, so a single value is shared by every instance. onResume treats true as a request to
     * refresh, then clears it.
     */
    public static boolean isNeedRefresh = false;

    /**
     * 选择按钮
     */
    @ViewInject(id = R.id.mi_choose_all)
    private ImageView miChooseAll;

    /**
     * 删除按钮
     */
    @ViewInject(id = R.id.mi_delete)
    private TextView miDelete;

    /**
     * 地图
     */
    @ViewInject(id = R.id.mi_map)
    private TextView miMap;

    /**
     * 心愿列表
     */
    @ViewInject(id = R.id.mi_list)
    RecyclerView miRecycler;

    /**
     * 添加标签
     */
    @ViewInject(id = R.id.mi_add_tag)
    private TextView miAddTag;

    /**
     * 底部多选视图
     */
    @ViewInject(id = R.id.mi_select_ll)
    private LinearLayout miSelectLayout;

    /**
     * Header row of tags, plus the select and cancel controls whose clicks are routed to onClick
     * in initEvent.
     */
    @ViewInject(id = R.id.mi_tag_view)
    private MiFavTagHorizontalView miFavTagHorizontalView;

    /**
     * 根View
     */
    @ViewInject(id = R.id.mi_list_RootContainer)
    private SuperSwipeRefreshLayout rootContainer;

    /**
     * 加载视图
     */
    @ViewInject(id = R.id.loadingMasker)
    private StateMasker stateMasker;

    /**
     * Dialog from the last tag long press. The edit and delete branches of onClick dismiss it
     * before they open their own dialogs.
     */
    private AlertDialog editTagDialog;

    /**
     * Custom pull header. onPullEnable switches it between the pull and release looks, and
     * stopRootContainerLoadMoreSetLoadUI updates its refresh time.
     */
    private SwipeRefreshPullHeader listHeader;

    /**
     * Custom push footer. onPushEnable switches it between the pull and release looks, and it
     * shows the loaded state once a load-more finishes.
     */
    private SwipeRefreshPullFooter listFooter;

    /**
     * True while multi-select is on. In that mode item taps toggle selection instead of opening
     * pages, per-item tag editing is ignored, and pull and push gestures are disabled.
     */
    private boolean isSelectMode = false;

    /**
     * Created in initView and set to null in onDestroy, so it exists only between those two
     * points.
     */
    MiFavRecyclerAdapter miFavRecyclerAdapter;

    /**
     * 长按弹出的对话框中指定的tag
     */
    String longClickTag;

    /**
     * 判断列表是否在滑动中
     */
    boolean isFloatViewScroll = false;

    /**
     * 判断标签是否在滑动中
     */
    boolean isFixedViewScroll = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout through the base class helper, which adds a title bar around it.
        View rootView = onCreateViewWithTitleBar(inflater, container,
                R.layout.atom_gl_mi_main_layout);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The filter saved by setFilterTag is read back before any view is built, so the first
        // load uses it. The default "" is the same value onTagFilterClick uses for "all".
        filterTag = PreferenceUtils.getString(TravelApplication.getAppContext(), "PREFERENCE_FILTER_TAG", "");
        // initView must come before initEvent, because the scroll linking set up in initEvent asks
        // the adapter for its fixed tag row.
        initView();
        initEvent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 22 is handled here. Result 225 reloads the favourites without a full
        // refresh. Result 226 drops the user info shown by the adapter and shows the not-logged-in
        // error view. Any other code does nothing.
        switch (requestCode) {
            case 22:
                switch (resultCode) {
                    case 225:
                        presenter.loadFavs(false);
                        break;
                    case 226:
                        miFavRecyclerAdapter.setUserInfo(null);
                        setErrorView(R.string.atom_gl_fav_no_login);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UserInfoManager.getInstance();
        // Triggers a full refresh when the signed-in user id no longer matches the one the
        // presenter last loaded for, or when the static flag asks for it. The flag is cleared
        // before the refresh, so it is used up once.
        if (!UserInfoManager.getUserId(pGetActivity()).equals(presenter.getLastUserId()) || isNeedRefresh) {
            isNeedRefresh = false;
            onRefresh();
        }
        // Rows are redrawn on every resume, even when no reload happens.
        miFavRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Connects the swipe container's header, footer and listeners, then sets up the list: a linear
     * layout, 1-pixel dividers, a scroll listener, the adapter and a touch listener that reports
     * clicks and long presses back to this fragment.
     */
    private void initView() {
        miFavTagHorizontalView.setTitleView(true);
        listHeader = new SwipeRefreshPullHeader(pGetActivity());
        listHeader.setViewName(getClass().getSimpleName());
        rootContainer.setHeaderView(listHeader);
        listFooter = new SwipeRefreshPullFooter(pGetActivity());
        rootContainer.setFooterView(listFooter);
        rootContainer.setHeaderViewBackgroundColor(TravelApplication.getResourceContext().getColor(R.color.atom_gl_background));
        // Makes the list content move along with the pull header and footer during a gesture.
        rootContainer.setTargetScrollWithLayout(true);
        rootContainer.setOnPullRefreshListener(this);
        rootContainer.setOnPushLoadMoreListener(this);
        miFavRecyclerAdapter = new MiFavRecyclerAdapter(pGetActivity());
        miRecycler.setLayoutManager(new LinearLayoutManager(pGetActivity()));
        miRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(pGetActivity()).color(getResources().getColor(R.color.atom_gl_divider)).size(1).build());
        miRecycler.addOnScrollListener(new FavListScrollListener(pGetActivity(), (LinearLayoutManager) miRecycler.getLayoutManager()));
        miRecycler.setAdapter(miFavRecyclerAdapter);
        miRecycler.addOnItemTouchListener(new RecyclerItemTouchListener(pGetActivity(), this));

        // The width is read in a posted runnable, because a view that has not been laid out yet
        // reports a width of 0.
        miRecycler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        miFavRecyclerAdapter.setRecyclerWidth(miRecycler.getWidth());
                    }
                }
        );
        // The adapter reports multi-select, tag taps, per-item tag edits and item taps to this
        // fragment.
        miFavRecyclerAdapter.setMultiSelectListener(this);
        miFavRecyclerAdapter.setTagClickListener(this);
        miFavRecyclerAdapter.setEditTagListener(this);
        miFavRecyclerAdapter.setItemClickListener(this);
    }

    /**
     * Routes the bottom bar buttons and the tag view's select and cancel controls to onClick, then
     * links the scrolling of the two tag rows in both directions.
     */
    private void initEvent() {
        miChooseAll.setOnClickListener(this);
        miAddTag.setOnClickListener(this);
        miDelete.setOnClickListener(this);
        miMap.setOnClickListener(this);
        miFavTagHorizontalView.setTagClickListener(this);
        miFavTagHorizontalView.setMultiSelectListener(this);
        miFavTagHorizontalView.getSelectIcon().setOnClickListener(this);
        miFavTagHorizontalView.getCancelText().setOnClickListener(this);
        initTagScrollEvent();
        initFixedTagScrollEvent();
    }

    /**
     * Returns the tag view's own tag row, or null before the views are injected.
     */
    final RecyclerView getFixTagRecyclerView() {
        return miFavTagHorizontalView != null ? miFavTagHorizontalView.getTagRecycler() : null;
    }

    /**
     * Makes the adapter's fixed tag row follow the header tag row. Nothing is attached unless both
     * rows exist at the time of the call. This method is only called from initEvent, so it is not
     * retried later.
     */
    private void initTagScrollEvent() {
        if (getFixTagRecyclerView() == null || miFavRecyclerAdapter.getFixedRecyclerView() == null) {
            return;
        }
        getFixTagRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The flag is true whenever this row is dragging or settling, and false once it is
                // idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isFixedViewScroll = false;
                } else {
                    isFixedViewScroll = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Mirror this row's movement onto the adapter's tag row, only while this row is
                // scrolling and the adapter's row is idle.
                if (isFixedViewScroll && !isFloatViewScroll) {
                    miFavRecyclerAdapter.getFixedRecyclerView().scrollBy(dx, dy);
                }
            }
        });
    }

    /**
     * Mirror of initTagScrollEvent in the other direction. When the adapter's fixed row moves
     * while the header row is idle, the header row is scrolled by the same amount.
     */
    private void initFixedTagScrollEvent() {
        if (getFixTagRecyclerView() == null || miFavRecyclerAdapter.getFixedRecyclerView() == null) {
            return;
        }
        RecyclerView fixedRecyclerView = miFavRecyclerAdapter.getFixedRecyclerView();
        if (fixedRecyclerView != null) {
            fixedRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        isFloatViewScroll = false;
                    } else {
                        isFloatViewScroll = true;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The check on the other row's flag keeps the two listeners from pushing
                    // offsets back to each other when both rows are moving at the same moment.
                    if (isFloatViewScroll && !isFixedViewScroll) {
                        getFixTagRecyclerView().scrollBy(dx, dy);
                    }
                }
            });
        }
    }

    /**
     * Created while the fragment is constructed, with this fragment as its view, so it already
     * exists when any lifecycle method runs. onDestroy releases it and sets it to null.
     */
    MiFavPresenter presenter = new MiFavPresenterImpl(this);

    /**
     * Puts every control into the error layout: the masker shows its success state so the
     * presenter's error content can appear, any refresh or load-more spinner stops, load-more is
     * turned off, and pull-to-refresh stays on so the user can retry.
     */
    @Override
    public void setErrorView(int stringId) {
        setStateMaskerSuccess();
        presenter.showErrorView(stringId);
        setRootContainerRefreshing(false);
        stopRootContainerLoadMoreSetLoadUI();
        setRootContainerCanLoadMore(false);
        setRootContainerCanRefresh(true);
    }

    @Override
    public void setRootContainerCanLoadMore(boolean canLoadMore) {
        rootContainer.setCanLoadMore(canLoadMore);
    }

    @Override
    public void setRootContainerCanRefresh(boolean canRefresh) {
        rootContainer.setCanRefresh(canRefresh);
    }

    /**
     * Stopping is only requested while a load-more is actually running, so an idle footer is left
     * alone.
     */
    @Override
    public void setRootContainerLoadMore(boolean loadMore) {
        if (loadMore) {
            rootContainer.setLoadMore(true);
        } else {
            if (rootContainer.isLoadingMore()) {
                rootContainer.setLoadMore(false);
            }
        }
    }

    /**
     * Stopping is only requested while a refresh is actually running, so an idle header is left
     * alone.
     */
    @Override
    public void setRootContainerRefreshing(boolean refreshing) {
        if (refreshing) {
            rootContainer.setRefreshing(true);
        } else {
            if (rootContainer.isRefreshing()) {
                rootContainer.setRefreshing(false);
            }
        }
    }

    public void setStateMaskerView(int state) {
        stateMasker.setViewShown(state);
    }

    @Override
    public void setStateMaskerSuccess() {
        // State 1 is passed to the masker. setErrorView uses this before showing the error
        // content.
        stateMasker.setViewShown(1);
    }

    @Override
    public void setStateMaskerLoading() {
        // State 5 is passed to the masker. onRefresh calls this before each full reload.
        stateMasker.setViewShown(5);
    }

    @Override
    public String getFilterTag() {
        return filterTag;
    }

    /** The chosen tag is kept for the next start (onActivityCreated reads it back). */
    @Override
    public void setFilterTag(String filterTag) {
        this.filterTag = filterTag;
        PreferenceUtils.putString(TravelApplication.getAppContext(), "PREFERENCE_FILTER_TAG", filterTag);
    }

    @Override
    public MiFavTagHorizontalView getFavTagHorizontalView() {
        return miFavTagHorizontalView;
    }

    @Override
    public boolean isSelectMode() {
        return isSelectMode;
    }

    public Activity getFragmentActivity() {
        return pGetActivity();
    }

    /**
     * 标记是否需要重新加载
     */
    private boolean reload = true;

    /**
     * Read by the presenter. onRefresh sets it to true and onLoadMore sets it to false, so it
     * tells a fresh load apart from an appended page.
     */
    @Override
    public boolean canReload() {
        return reload;
    }

    @Override
    public void setReloadStatus(boolean reload) {
        this.reload = reload;
    }

    @Override
    public void miShowToast(int stringId) {
        ToastUtil.show(pGetActivity(), stringId);
    }

    public void miShowToast(String string) {
        ToastUtil.show(pGetActivity(), string);
    }

    /**
     * Ends whichever gesture is active. A running load-more is stopped and the footer shows the
     * loaded look. Otherwise the action is taken as a refresh, and only the header's last-refresh
     * time is updated.
     */
    @Override
    public void stopRootContainerLoadMoreSetLoadUI() {
        if (rootContainer.isLoadingMore()) {
            rootContainer.setLoadMore(false);
            listFooter.setLoadedUI();
        } else {
            listHeader.updateRefreshTime();
        }
    }

    /**
     * Starts as "" when the fragment is constructed. onActivityCreated then replaces it with the
     * stored preference value.
     */
    private String filterTag = "";

    /**
     * Full reload from the start: shows the loading masker, resets the offset to 0, marks the load
     * as a fresh one and asks the presenter to load.
     */
    @Override
    public void onRefresh() {
        setStateMaskerLoading();
        presenter.setLoadOffset(0);
        reload = true;
        presenter.loadFavs(true);
    }

    @Override
    public void onPullDistance(int distance) {

    }

    /**
     * While the pull is far enough to trigger a refresh, the header shows its release look.
     * Otherwise it shows its pull look.
     */
    @Override
    public void onPullEnable(boolean enable) {
        if (enable) {
            listHeader.setReleaseUI();
        } else {
            listHeader.setPullUI();
        }
    }

    /**
     * The next page starts at the adapter's item count minus one. For example, with 21 items the
     * offset is 20. The reload flag is cleared so the presenter treats the load as an appended
     * page.
     */
    @Override
    public void onLoadMore() {
        reload = false;
        presenter.setLoadOffset(miFavRecyclerAdapter.getItems().size() - 1);
        presenter.reloadFavs();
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
    public void onItemClick(View view, int postion) {

    }

    /**
     * Long press offers to delete one favourite, but never in select mode.
     */
    @Override
    public void onItemLongPress(View view, int postion) {
        if (!isSelectMode) {
            // The touch position is shifted down by one before it is used as an index into the
            // presenter's list. Position 3 reads entry 2, and position 0 or any position past the
            // end of the list is ignored.
            if (postion - 1 < presenter.getFavList().size() && (postion - 1) >= 0) {
                final MiFavResult result = presenter.getFavList().get(postion - 1);
                if (isAdded()) {
                    // The confirm dialog only appears for entries with a positive id, and only
                    // while the fragment is attached.
                    if (result != null && result.id > 0) {
                        new AlertDialog.Builder(pGetActivity())
                                .setMessage(R.string.atom_gl_ntTipDeleteNote)
                                .setTitle(R.string.atom_gl_Operate)
                                .setCancelable(true)
                                .setPositiveButton(R.string.bkConfirmOK,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dia,
                                                                int which) {
                                                // Confirming logs a statistics event, starts a full
                                                // refresh and asks the presenter to delete that id.
                                                dia.dismiss();
                                                StatisticsLogger.log(30, "7", 1);
                                                onRefresh();
                                                presenter.deleteFav(result.id);
                                            }
                                        }).setNegativeButton(R.string.bkConfirmCancel, null).show();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Edit from the long-press tag dialog: closes that dialog and opens a rename dialog
            // that receives the tag and reports back through OnInputCompleted.
            case R.id.edit_tag:
                if (TravelApplication.getAppContext() != null) {
                    StatisticsLogger.log(42, "5", 1);
                }
                if (editTagDialog != null && editTagDialog.isShowing()) {
                    editTagDialog.dismiss();
                }
                MiTagDialogFragment miTagDialogFragment = new MiTagDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_BUNDLE_TAG", longClickTag);
                miTagDialogFragment.setArguments(bundle);
                miTagDialogFragment.setCallback(this);
                miTagDialogFragment.show(getFragmentManager(), "miTagDialogFragment");
                break;
            // Delete from the long-press tag dialog: closes it and asks for confirmation before
            // the presenter deletes the tag.
            case R.id.delete_tag:
                if (TravelApplication.getAppContext() != null) {
                    StatisticsLogger.log(42, "6", 1);
                }
                if (isAdded()) {
                    if (editTagDialog != null && editTagDialog.isShowing()) {
                        editTagDialog.dismiss();
                    }
                    new AlertDialog.Builder(pGetActivity())
                            .setTitle(R.string.atom_gl_Operate)
                            .setMessage(R.string.atom_gl_fav_tag_delete_msg)
                            .setPositiveButton(R.string.bkConfirmOK, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    StatisticsLogger.log(30, "7", 1);
                                    presenter.deleteTag(longClickTag);
                                    // The stored filter is cleared, and the list is switched
                                    // back to "all" and reloaded, only when the deleted tag is the
                                    // one the tag view is filtering by.
                                    // 在删除标签并且当前过滤标签是被删除的那个标签的时候，删除标签之后重新加载
                                    if (TextUtils.equals(longClickTag, getFavTagHorizontalView().getFilterTag())) {
                                        setFilterTag("");
                                        presenter.applyFilter("", getString(R.string.atom_gl_fav_tag_all));
                                        onRefresh();
                                    }
                                }
                            })
                            .setNegativeButton(R.string.bkConfirmCancel, null)
                            .setCancelable(true).show();
                }
                break;
            // Toggles select-all according to the button's current selected state.
            case R.id.mi_choose_all:
                //全选或者全不选
                if (miChooseAll.isSelected()) {
                    setChooseAll(false);
                } else {
                    setChooseAll(true);
                }
                break;
            case R.id.mi_add_tag:
                addTag();
                break;
            case R.id.mi_delete:
                batchDeleteFav();
                break;
            case R.id.mi_map:
                if (TravelApplication.getAppContext() != null) {
                    StatisticsLogger.log(42, "3", 1);
                }
                toMap();
                break;
            // Header select control: records the action and turns multi-select on. The cancel
            // control below turns it off.
            case R.id.mi_tag_select_title:
                FavListRecorder.recordMultiSelect(TravelApplication.getAppContext());
                setMultiSelectMode(true);
                break;
            case R.id.mi_tag_select_cancel_title:
                setMultiSelectMode(false);
                break;
            default:
                break;
        }
    }

    /**
     * Sets every entry's selection flag and the select-all mark, then redraws. The selected count
     * becomes the list size minus one, for example 5 for a list of 6 entries, which matches the
     * test onItemClickListener uses for the select-all mark.
     */
    private void setChooseAll(boolean isSelect) {
        int count = presenter.getFavList().size();
        for (int i = 0; i < count; i++) {
            presenter.getFavList().get(i).isSelect = isSelect;
        }
        miChooseAll.setSelected(isSelect);
        miFavRecyclerAdapter.notifyDataSetChanged();
        if (isSelect) {
            presenter.setSelectedCount(presenter.getFavList().size() - 1);
        } else {
            presenter.setSelectedCount(0);
        }
    }

    /**
     * Collects the ids of the selected entries, joined by commas. Nothing happens on an empty
     * list, and a toast appears when nothing is selected.
     */
    private void addTag() {

        if (!ArrayUtility.isEmpty(presenter.getFavList())) {
            StringBuilder sb = new StringBuilder();
            int count = presenter.getFavList().size();
            int ids = 0;
            boolean canAddTag = false;
            for (int i = 0; i < count; i++) {
                if (presenter.getFavList().get(i).isSelect) {
                    // Set to true as soon as any selected entry already holds MAX_TAG_COUNT tags
                    // or more. This makes the method show a notice dialog instead of opening the
                    // add-tag screen.
                    if (presenter.getFavList().get(i).tags != null && presenter.getFavList().get(i).tags.size() >= MAX_TAG_COUNT) {
                        canAddTag = true;
                    }
                    ids++;
                    sb.append(presenter.getFavList().get(i).id);
                    if (i + 1 < count) {
                        sb.append(",");
                    }
                }
            }
            if (ids > 0) {
                if (isAdded() && canAddTag) {
                    new AlertDialog.Builder(pGetActivity())
                            .setTitle(R.string.atom_gl_Operate)
                            .setMessage(R.string.atom_gl_fav_tag_15_tags)
                            .setPositiveButton(R.string.bkConfirmOK, null)
                            .setCancelable(true).show();
                } else {
                    // The add-tag screen is started from this fragment with the comma-joined ids,
                    // for example "12,15" when entries with ids 12 and 15 are selected.
                    MiAddTagActivity.startWithIds(MiMainFragment.this, sb.toString());
                }
            } else {
                showToast(R.string.atom_gl_fav_not_choose);
            }
        }
    }

    /**
     * Collects the selected ids the same way addTag does and, after confirmation, passes them to
     * the presenter as one string for batch deletion. A toast appears when nothing is selected.
     */
    private void batchDeleteFav() {
        if (!ArrayUtility.isEmpty(presenter.getFavList())) {
            StringBuilder ss = new StringBuilder();
            int count = presenter.getFavList().size();
            int i;
            int ids = 0;
            for (i = 0; i < count; i++) {
                if (presenter.getFavList().get(i).isSelect) {
                    ids++;
                    ss.append(presenter.getFavList().get(i).id);
                    if (i + 1 < count) {
                        ss.append(",");
                    }
                }
            }
            if (ids > 0) {
                if (isAdded()) {
                    // Copied into a final local so the dialog's click handler can use it after
                    // this method returns.
                    final String ids_s = ss.toString();
                    (new AlertDialog.Builder(pGetActivity()))
                            .setTitle(R.string.atom_gl_Operate)
                            .setMessage(R.string.atom_gl_fav_delete_notice)
                            .setPositiveButton(R.string.bkConfirmOK, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    presenter.deleteSelectFav(ids_s);
                                }
                            }).setNegativeButton(R.string.bkConfirmCancel, null)
                            .setCancelable(true).show();
                }
            } else {
                showToast(R.string.atom_gl_fav_not_choose);
            }
        }
    }

    /**
     * Does nothing unless a map is available and the presenter supplies a point. That point is
     * stored in the shared MapRouteHolder before the map opens, so the map screen can read it.
     */
    private void toMap() {
        if (MapUtil.isMapAvailable(getApplicationContext())) {
            SaMapSightPoi poi = presenter.getMapPoi();
            if (poi != null) {
                MapRouteHolder.getInstance().setPoi(poi);
                // The notice dialog appears only when the presenter has the notice turned on and
                // it has not been ticked off. In that case the map opens only on OK, and Cancel
                // opens nothing.
                if (isAdded() && presenter.isMapNoticeEnabled() && !presenter.isMapNoticeChecked()) {
                    final View notice = LayoutInflater.from(pGetActivity()).inflate(R.layout.atom_gl_mi_fav_map_dialog_layout, null);
                    new AlertDialog.Builder(pGetActivity())
                            .setTitle(R.string.atom_gl_Operate)
                            .setView(notice)
                            .setPositiveButton(R.string.bkConfirmOK, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The checkbox state is saved on OK, and also on every change
                                    // through the listener set up below.
                                    presenter.setMapNoticeCheck(((CheckBox) notice.findViewById(R.id.notNoticeCheckBox)).isChecked());
                                    MapUtil.openMap(pGetActivity(), TravelApplication.getResString(R.string.atom_gl_dest_poi_list_map_title_default));
                                }
                            })
                            .setNegativeButton(R.string.bkConfirmCancel, null)
                            .setCancelable(true).show();
                    CheckBox notNoticeCheckBox = (CheckBox) notice.findViewById(R.id.notNoticeCheckBox);
                    notNoticeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            presenter.setMapNoticeCheck(isChecked);
                        }
                    });
                } else {
                    MapUtil.openMap(pGetActivity(), TravelApplication.getResString(R.string.atom_gl_dest_poi_list_map_title_default));
                }
            }
        }
    }

    /**
     * Entering select mode turns off pull and push gestures and shows the bottom bar. Leaving it
     * clears every entry's selection and the select-all mark. The adapter gets the mode in both
     * cases, then the list is redrawn.
     */
    @Override
    public void setMultiSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
        miFavTagHorizontalView.setEditMode(selectMode);
        rootContainer.setCanRefresh(!selectMode);
        rootContainer.setCanLoadMore(!selectMode);
        miSelectLayout.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        if (!selectMode) {
            for (int i = 0; i < presenter.getFavList().size(); i++) {
                presenter.getFavList().get(i).isSelect = false;
            }
            miChooseAll.setSelected(false);
        }
        miFavRecyclerAdapter.setSelectMode(selectMode);
        miFavRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMultiSelectMode(boolean selectMode) {
        if (selectMode) {
            FavListRecorder.recordMultiSelect(TravelApplication.getAppContext());
        }
        setMultiSelectMode(selectMode);
    }

    @Override
    public void onTagFilterClick(String tagName) {
        // Empty names are ignored. The "all" label maps to an empty filter, and the tapped label
        // is passed along as well. The tags are reloaded with the list, which marks the tapped one.
        if (!TextUtils.isEmpty(tagName)) {
            if (tagName.equals(TravelApplication.getResString(R.string.atom_gl_fav_tag_all))) {
                filterTag = "";
            } else {
                filterTag = tagName;
            }
            // The filter is only held in the field here. Unlike setFilterTag, it is not written to
            // preferences.
            presenter.applyFilter(filterTag, tagName);
            presenter.loadFavs(true);
        }
    }

    @Override
    public void onTagFilterLongClick(String tagName) {
        // Empty names and the "all" label cannot be edited or deleted. For other tags the name is
        // kept in longClickTag, which the edit and delete branches of onClick read later.
        if (!TextUtils.isEmpty(tagName) && !tagName.equals(TravelApplication.getResString(R.string.atom_gl_fav_tag_all))) {
            longClickTag = tagName;
            //长按弹出编辑或删除tag
            if (isAdded()) {
                View view = LayoutInflater.from(pGetActivity()).inflate(R.layout.atom_gl_mi_fav_tag_edit_dialog_layout, null);
                editTagDialog =
                        new AlertDialog.Builder(pGetActivity())
                                .setView(view)
                                .show();
                //按屏幕的75%宽度普通宽高包裹内容
                DisplayMetrics metric = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
                if (editTagDialog.getWindow() != null) {
                    // The width is set after show(), because the dialog's window size is applied
                    // from that point. For example, a screen 1080 pixels wide gives 810.
                    editTagDialog.getWindow().setLayout((int) (metric.widthPixels * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                ((TextView) view.findViewById(R.id.tag_name)).setText(tagName);
                // Both buttons call this fragment's onClick, where their ids select the edit or
                // delete branch.
                view.findViewById(R.id.edit_tag).setOnClickListener(this);

                view.findViewById(R.id.delete_tag).setOnClickListener(this);
            }
        }
    }

    @Override
    public void onEditTagListener(MiFavResult favResult) {
        // Per-item tag editing is ignored in select mode. Otherwise the add-tag screen opens with
        // that item's id and current tags.
        if (!isSelectMode && favResult != null) {
            MiAddTagActivity.startWithTags(MiMainFragment.this, favResult.id, favResult.tags);
        }
    }

    @Override
    public void onItemClickListener(MiFavResult favResult) {
        if (favResult != null) {
            // In select mode a tap toggles the item and moves the presenter's count by one. The
            // select-all mark is on when the count equals the list size minus one. For example,
            // with 6 entries and 4 selected, tapping an unselected one makes the count 5 and turns
            // the mark on.
            if (isSelectMode) {
                if (favResult.isSelect) {
                    favResult.isSelect = false;
                    presenter.setSelectedCount(presenter.getSelectedCount() - 1);
                } else {
                    favResult.isSelect = true;
                    presenter.setSelectedCount(presenter.getSelectedCount() + 1);
                }

                miFavRecyclerAdapter.notifyDataSetChanged();
                miChooseAll.setSelected(presenter.getSelectedCount() == presenter.getFavList().size() - 1);
            } else {
                // Outside select mode the item opens a page only if its source id is positive. The
                // page is chosen by collectionType, then by sourceType. Any combination not listed
                // opens nothing.
                if (favResult.sourceId > 0) {
                    if (favResult.collectionType == 1) {
                        PlanItemBean planItemBean = new PlanItemBean();
                        planItemBean.setId(favResult.sourceId);
                        switch (favResult.sourceType) {
                            // Source types 0 to 2 all open the note reader, and type 3 opens the
                            // album page.
                            case 0:
                            case 1:
                            case 2:
                                new NoteReaderLauncher()
                                        .withPlanItem(planItemBean)
                                        .fromSource("newCollect")
                                        .start(this);
                                break;
                            case 3:
                                TLAlbumMainActivity.fromWithFragment(this, planItemBean, false, "newCollect", 0);
                                break;
                        }
                    } else if (favResult.collectionType == 2) {
                        PoiValue poiValue = new PoiValue(favResult.sourceId);
                        poiValue.apiFrom = "newCollect";
                        PoiMainFragment.fromWithFragment(this,
                                poiValue, 0);
                    } else if (favResult.collectionType == 3) {
                        // Source type 1 opens the best-path page. Any other type opens the POI
                        // page with the feature fragment, using the application context instead of
                        // this fragment.
                        switch (favResult.sourceType) {
                            case 1:
                                SaBestPathMainActivity.from(pGetActivity(), favResult.sourceId, "newCollect");
                                break;
                            default:
                                PoiValue best_path_poi_value = new PoiValue(favResult.sourceId);
                                best_path_poi_value.clazz = PoiFeatureFragment.class;
                                best_path_poi_value.poiFrom = 4;
                                best_path_poi_value.apiFrom = "newCollect";
                                PoiMainFragment.from(TravelApplication.getAppContext(), best_path_poi_value);
                                break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onHeaderMessageCenterClick() {
        // Message center opens only for a signed-in user.
        if (LoginChecker.isLogin(pGetActivity())) {
            CtNewsActivity.from(pGetActivity());
        }
    }

    @Override
    public void onHeaderSignInClick() {
        LrSignInActivity.signIn(this, null);
    }

    @Override
    public void onHeaderSignUpClick() {
        LrSignUpActivity.signUp(this, null);
    }

    @Override
    public void onHeaderInfoClick() {
        MiInfoActivity.from(this);
    }

    @Override
    public void onHeaderMallClick() {
        if (TravelApplication.getAppContext() != null) {
            StatisticsLogger.log(19, "1", 1);
        }
        // Logs a statistics event when the app context exists, then opens a fixed web page.
        SaWebActivity.from(getActivity(), "https://review.example/mall/touch/indexV2.htm?hybridid=hotel_ugc_mall&from=travel_gonglue", false, true);
    }

    public void onHeaderFansFollow() {
        MiFansFollowListActivity.from(getContext(), "fans");
    }

    @Override
    public void onHeaderSpreadClick() {
        // prepare() is called before the launch result is read. Nothing opens if no result is
        // available.
        AppLaunchHelper.prepare();
        AppLaunchResult result = AppLaunchHelper.getLaunchResult(TravelApplication.getAppContext());
        if (result != null) {
            SaWebActivity.from(pGetActivity(), result.smartTravelerUrl, false, true);
        }
    }

    @Override
    public void onHeaderNoteClick() {
        if (LoginChecker.isLogin(pGetActivity())) {
            NtCreateListActivity.from(pGetActivity(), "my");
        }
    }

    @Override
    public void onHeaderPlanClick() {
        if (LoginChecker.isLogin(pGetActivity())) {
            BkCreatedListActivity.from(pGetActivity(), 1, false);
        }
    }

    /**
     * Needs a signed-in user and a launch result with a non-empty coupon address.
     */
    public void onHeaderGlobeClick() {
        if (LoginChecker.isLogin(pGetActivity())) {
            AppLaunchHelper.prepare();
            AppLaunchResult result = AppLaunchHelper.getLaunchResult(TravelApplication.getAppContext());
            if (result != null) {
                if (!TextUtils.isEmpty(result.couponUrl)) {
                    SaWebActivity.from(pGetActivity(), result.couponUrl, TravelApplication.getResString(R.string.atom_gl_miInterGlobe), false, true);
                }
            }
        }
    }

    @Override
    public void onHeaderNaquhuaClick() {
        // Needs both a signed-in user and stored user info. If the launch result has no pay
        // address, a fixed fallback page opens instead.
        if ((LoginChecker.isLogin(pGetActivity())) && UserInfoManager.getInstance().getUserInfo(getApplicationContext()) != null) {
            AppLaunchHelper.prepare();
            AppLaunchResult result = AppLaunchHelper.getLaunchResult(TravelApplication.getAppContext());
            if (result != null) {
                if (result.payUrl != null) {
                    HybridPageLauncher.launch(pGetActivity(), "travel_gonglue", result.payUrl);
                } else {
                    HybridPageLauncher.launch(pGetActivity(), "travel_gonglue", "https://jr.example/m/ious/index.htm?from=gonglue");
                }
            }
        }
    }

    @Override
    public void onHeaderCommentClick() {
        if (LoginChecker.isLogin(pGetActivity())) {
            Intent intent = new Intent(pGetActivity(), ParrotMeActivity.class);
            startActivityForResult(intent, 20);
        }
    }

    @Override
    public void onHeaderOfflineClick() {
        startActivity(new Intent(pGetActivity(), MyDownloadActivity.class));
    }

    @Override
    public void onHeaderOrderClick() {
        AppLaunchHelper.prepare();
        AppLaunchResult result = AppLaunchHelper.getLaunchResult(TravelApplication.getAppContext());
        if (result != null) {
            // The order page address depends on whether the user is signed in, chosen from the
            // same launch result.
            if (LoginChecker.isLogin()) {
                HybridPageLauncher.launch(pGetActivity(), "travel_gonglue", result.loginHyOrderUrl);
            } else {
                HybridPageLauncher.launch(pGetActivity(), "travel_gonglue", result.guestHyOrderUrl);
            }
        }
    }

    @Override
    public void onHeaderRefundClick() {
        // Opens the refund address from the stored user info, and only when a user is signed in
        // and that info exists.
        if (LoginChecker.isLogin(pGetActivity())) {
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());
            if (userInfo != null) {
                SaWebActivity.from(pGetActivity(), userInfo.refundUrl, false, true);
            }
        }
    }

    @Override
    public void onHeaderFeedbackClick() {
        FeedbackValue value = new FeedbackValue();
        value.name = FeedbackValue.F_MI;
        MiFeedbackActivity.from(pGetActivity(), value);
    }

    @Override
    public void onHeaderInvClick() {
        startActivity(new Intent(this.pGetActivity(), MiInvActivity.class));
    }

    @Override
    public void onHeaderSettingClick() {
        MiSettingActivity.from(this);
    }

    @Override
    public void onHeaderCoupon() {
        if (LoginChecker.isLogin(pGetActivity())) {
            if (UserInfoManager.getInstance().getUserInfo(getApplicationContext()) != null) {
                AppLaunchHelper.prepare();
                AppLaunchResult result = AppLaunchHelper.getLaunchResult(TravelApplication.getAppContext());
                if (result != null) {
                    // The native coupon list opens when no launch result exists, when the result
                    // asks for native, or when it has no hotel activity address. Otherwise that
                    // address opens as a hybrid page.
                    if ((result.activityUseNative) || (result.hotelActivityUrl == null)) {
                        MiCouponListActivity.from(pGetActivity());
                    } else {
                        HybridPageLauncher.launch(pGetActivity(), "travel_gonglue", result.hotelActivityUrl);
                    }
                } else {
                    MiCouponListActivity.from(pGetActivity());
                }
            }
        }
    }

    /**
     * The presenter is released and set to null before the base class is destroyed, so any call
     * made through it after this point has nothing to call.
     */
    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        if (miFavRecyclerAdapter != null) miFavRecyclerAdapter = null;
        super.onDestroy();
    }

    /**
     * Called by the rename dialog opened from onClick. It renames the tag that was last
     * long-pressed to the text that was entered.
     */
    @Override
    public void OnInputCompleted(String input) {
        presenter.renameTag(longClickTag, input);
    }

    @Override
    public MiFavRecyclerAdapter getMiFavRecyclerAdapter() {
        return miFavRecyclerAdapter;
    }
}
