/*
 * Shows the recently viewed list and records new entries into it. The static add*Record methods
 * take an overview, POI or album object and drop it if it is null or rejected by its filters.
 * Otherwise they map it to a recent entry and pass it to a subscriber. onActivityCreated sets up
 * the title bar, the pull-refresh layout and the RecyclerView, then calls onRefresh, which loads
 * entries on a computation thread and hands them to RecentLoadSubscriber on the main thread. Taps
 * open a screen chosen by the entry's type and poiType, while long presses and the title bar's
 * delete-all button open confirmation dialogs whose listeners hold this fragment.
 */
package com.vallalia.travelplan.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantalio.asm.dispatcher.QASMDispatcher;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.OverviewIntentBuilder;
import com.vallalia.travelplan.activity.SaBestPathMainActivity;
import com.vallalia.travelplan.adapter.RecentLookAdapter;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.db.impl.recent.RecentDao;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.DtRecentEntity;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.vallalia.travelplan.scenicarea.model.bean.SAAlbumDetailBean;
import com.vallalia.travelplan.toplist.control.activity.TLAlbumMainActivity;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.SchedulerTransformers;
import com.vallalia.travelplan.view.PullRefreshListener;
import com.vallalia.travelplan.view.PushLoadMoreListener;
import com.vallalia.travelplan.view.SuperSwipeRefreshLayout;
import com.vallalia.travelplan.view.SwipeRefreshPullFooter;
import com.vallalia.travelplan.view.SwipeRefreshPullHeader;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 最近查看页面
 */
public class DtRecentLookListQFragment extends BaseQFragment implements ItemClickListener, PullRefreshListener, PushLoadMoreListener {

    @ViewInject(value = R.id.swipeRefreshLayout)
    protected SuperSwipeRefreshLayout refreshLayout;
    /**
     * Both are created in onActivityCreated, and onPullEnable and onPushEnable switch them between
     * pull and release states, so those callbacks rely on that setup having run.
     */
    protected SwipeRefreshPullHeader pullHeader;
    protected SwipeRefreshPullFooter pullFooter;

    @ViewInject(value = R.id.recyclerView)
    protected RecyclerView recyclerView;

    @ViewInject(value = R.id.recentStateMasker)
    protected StateMasker stateMasker;

    /**
     * Created in onActivityCreated; delete-all checks it for null and for an empty list before
     * asking anything.
     */
    protected RecentLookAdapter adapter;
    /**
     * Created in onActivityCreated and set back to null in onDestroy.
     */
    protected RecentDao recentDao;

    /**
     * Opens this fragment from the given activity with an empty argument bundle and request code
     * -1, then logs a statistics event.
     */
    public static void launch(DtBaseActivity activity) {
        activity.startFragmentForResult(DtRecentLookListQFragment.class, new Bundle(), -1, false);

        TravelApplication.getContext();
        StatisticsLogger.log(43, "2", 1);
    }

    /**
     * 添加一条综述数据
     */
    public static void addOverviewRecord(BkOverview bkOverview) {
        // A null overview returns here before any stream is built.
        if (bkOverview == null) {
            return;
        }

        // The overview reaches OverviewToRecentMapper only if both OverviewValidFilter and
        // OverviewHasDataFilter pass it. A rejected value completes the stream with nothing sent
        // to OverviewRecordSubscriber, and an error in any step goes to OverviewErrorHandler.
        Observable.just(bkOverview)
                .filter(new OverviewValidFilter())
                .filter(new OverviewHasDataFilter())
                .map(new OverviewToRecentMapper())
                .compose(SchedulerTransformers.applySchedulers())
                .subscribe(new OverviewRecordSubscriber(), new OverviewErrorHandler());
    }

    /**
     * 添加一条Poi数据
     */
    public static void addPoiRecord(APoi aPoi) {
        if (aPoi == null) {
            return;
        }

        // Same flow as the overview record but with one validity filter: a rejected POI is never
        // mapped, and errors go to PoiErrorHandler.
        Observable.just(aPoi)
                .filter(new PoiValidFilter())
                .map(new PoiToRecentMapper())
                .compose(SchedulerTransformers.applySchedulers())
                .subscribe(new PoiRecordSubscriber(), new PoiErrorHandler());
    }

    /**
     * 添加一条专辑数据
     */
    public static void addAlbumRecord(SAAlbumDetailBean albumBean) {
        if (albumBean == null) {
            return;
        }

        // Same flow again: only an album passed by AlbumValidFilter is mapped and sent to
        // AlbumRecordSubscriber.
        Observable.just(albumBean)
                .filter(new AlbumValidFilter())
                .map(new AlbumToRecentMapper())
                .compose(SchedulerTransformers.applySchedulers())
                .subscribe(new AlbumRecordSubscriber(), new AlbumErrorHandler());
    }

    /**
     * Screens opened from onItemClick use request code 1; their results arrive here and are not
     * acted on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the list layout under the base class's title bar.
        return super.onCreateViewWithTitleBar(
                inflater,
                container,
                R.layout.atom_gl_dt_recent_look_list);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        TravelApplication.getContext();
        recentDao = new RecentDao();

        // 设置TitleBar
        TitleBarItem titleBarItem = new TitleBarItem(pGetActivity());
        titleBarItem.setOnClickListener(this);
        titleBarItem.setPadding(TravelApplication.getAppResources().getDimensionPixelOffset(R.dimen.dest_text_margin_normal),
                TravelApplication.getAppResources().getDimensionPixelOffset(R.dimen.dest_text_margin_small),
                TravelApplication.getAppResources().getDimensionPixelOffset(R.dimen.dest_text_margin_normal),
                TravelApplication.getAppResources().getDimensionPixelOffset(R.dimen.dest_text_margin_small));
        // The title bar item shows the delete-all text and routes its clicks to this fragment.
        titleBarItem.setTextTypeItem(R.string.dest_recent_look_list_delete_all, R.color.dest_gray_999);
        // This id is what onClick switches on to recognise the delete-all button.
        titleBarItem.setId(R.id.atom_gl_delete_all);
        pSetTitleBar(getString(R.string.dest_recent_look_list_door), false, titleBarItem);

        // 设置下拉刷新控件，数据
        pullHeader = new SwipeRefreshPullHeader(pGetActivity());
        pullHeader.setViewName(this.getClass().getSimpleName());
        pullFooter = new SwipeRefreshPullFooter(pGetActivity());

        refreshLayout.setNoInterceptFromListTopHeightPixel(getResources().getDimensionPixelSize(R.dimen.atom_gl_dest_poi_list_feature_album_height));
        refreshLayout.setHeaderViewBackgroundColor(getResources().getColor(R.color.bg_gray));

        refreshLayout.setHeaderView(pullHeader);
        refreshLayout.setFooterView(pullFooter);
        refreshLayout.setTargetScrollWithLayout(true);
        refreshLayout.setOnPullRefreshListener(this);
        refreshLayout.setOnPushLoadMoreListener(this);
        // Push-to-load-more is turned off; onLoadMore is empty, and the list is reloaded only
        // through onRefresh.
        refreshLayout.setCanLoadMore(false);

        // 设置列表适配器等
        adapter = new RecentLookAdapter(pGetActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(pGetActivity()));
        // This fragment is the ItemClickListener here, so this touch listener is how onItemClick
        // and onItemLongPress get called.
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(pGetActivity(), this));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(pGetActivity())
                .color(getResources().getColor(R.color.atom_gl_divider))
                .margin(
                    TravelApplication.getAppResources().getDimensionPixelOffset(R.dimen.dest_text_margin_normal),
                    TravelApplication.getAppResources().getDimensionPixelOffset(R.dimen.dest_text_margin_normal)
                ).build());

        // The first load runs last, after refreshLayout and the adapter are set up, because
        // onRefresh shows the refresh indicator at once.
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        recentDao = null;
    }

    /**
     * State masker handling
     * 状态蒙层
     */
    @Override
    protected void pShowStateMasker(int maskerType) {
        // Only type 9 is passed through; any other masker type shows state 1.
        if (maskerType == 9) {
            stateMasker.setViewShown(9);
        } else {
            stateMasker.setViewShown(1);
        }
    }

    @Override
    public void onClick(View v) {
        QASMDispatcher.dispatchVirtualMethod(this, v,
                "android.view.View$OnClickListener|onClick|[android.view.View]|void|1");
        switch (v.getId()) {
            case R.id.atom_gl_delete_all:
                // 添加删除全部
                if (adapter == null || adapter.getItemCount() <= 0) {
                    return;
                }
                // Both dialog listeners are given this fragment, and what cancel and confirm do is
                // left to them.
                new AlertDialog.Builder(pGetActivity())
                        .setTitle(TravelApplication.getAppResources().getString(R.string.dest_recent_look_list_delete_dialog_message_all))
                        .setNegativeButton(R.string.filter_cancel, new DeleteAllCancelListener(this))
                        .setPositiveButton(R.string.filter_ok, new DeleteAllConfirmListener(this))
                        .show();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The indicator is switched on before the load starts; nothing in this method turns it off
        // again.
        refreshLayout.setRefreshing(true);

        // 加载数据
        Observable
                .create(new RecentLoadOnSubscribe(this))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RecentLoadSubscriber(this));
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onPullDistance(int distance) {

    }

    @Override
    public void onPushDistance(int distance) {

    }

    @Override
    public void onPullEnable(boolean enable) {
        // The header flips between release and pull UI as the enable flag changes; onPushEnable
        // does the same for the footer.
        if (enable) {
            pullHeader.setReleaseUI();
        } else {
            pullHeader.setPullUI();
        }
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
    public void onItemClick(View view, int position) {
        Activity activity = pGetActivity();

        // A position with no entry ends the tap without opening anything.
        DtRecentEntity data = adapter.getItem(position);
        if (data == null) {
            return;
        }

        // The target depends on type, and for types 260 and 262 also on poiType; any other value,
        // or a poiType not listed, leaves the tap without effect.
        switch (data.type) {
            case 1:
            case 2:
            // 综述
            {
                // Types 1 and 2 share one path: id and title go into a PlanItemBean, and the
                // overview screen opens with source history and request code 1.
                PlanItemBean planItemBean = new PlanItemBean();
                planItemBean.setId(data.id);
                planItemBean.setTitle(data.title);
                new OverviewIntentBuilder()
                        .plan(planItemBean)
                        .from("history")
                        .startForResult(this, 1);
            }

            break;
            case 3:
            // 专辑
            {
                // Album entries stop here when the fragment has no activity; only the id goes into
                // the PlanItemBean.
                if (activity == null) {
                    return;
                }

                PlanItemBean planItemBean = new PlanItemBean();
                planItemBean.setId(data.id);
                TLAlbumMainActivity.fromWithFragment(
                        this,
                        planItemBean,
                        false,
                        "history",
                        1);
            }

            break;
            case 260:
                // Ten poiType values open the POI page from this fragment with request code 1; for
                // example, type 260 with poiType 21 opens it, while poiType 1 does nothing.
                switch (data.poiType) {
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 21:
                    {
                        PoiValue poiValue = new PoiValue(data.id);
                        poiValue.apiFrom = "history";
                        PoiMainFragment.fromWithFragment(this, poiValue, 1);
                    }
                    break;
                }

                break;
            case 261:
                // 攻略
            {
                // The guide path also stops when there is no activity, since the intent needs one
                // as its context.
                if (activity == null) {
                    return;
                }

                // The screen is started with NEW_TASK, and the entry's id and title are passed as
                // EXTRA_ID and EXTRA_NAME.
                Intent intent = new Intent();
                intent.setClass(pGetActivity(), SaBestPathMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("EXTRA_ID", data.id);
                intent.putExtra("EXTRA_NAME", data.title);

                pGetActivity().startActivity(intent);
            }

            break;
            case 262:
                switch (data.poiType) {
                    case 5:
                    case 7:
                    case 9:
                    {
                        // Entries with an id of 0 or less are skipped; otherwise the POI page
                        // opens with PoiFeatureFragment as its class, started from the activity
                        // rather than from this fragment.
                        if (data.id > 0) {
                            PoiValue poiValue = new PoiValue(data.id);
                            poiValue.clazz = PoiFeatureFragment.class;
                            poiValue.apiFrom = "history";
                            PoiMainFragment.from(pGetActivity(), poiValue);
                        }
                    }

                    break;
                }

                break;
        }
    }

    @Override
    public void onItemLongPress(View view, int position) {
        // The pressed position is fixed inside the confirm listener when the dialog is built.
        new AlertDialog.Builder(pGetActivity())
                .setTitle(TravelApplication.getAppResources().getString(R.string.dest_recent_look_list_delete_dialog_message))
                .setNegativeButton(R.string.filter_cancel, new DeleteItemCancelListener(this))
                .setPositiveButton(R.string.filter_ok, new DeleteItemConfirmListener(this, position))
                .show();
    }

}
