/*
 * Shows the recently viewed items in a RecyclerView. Items are loaded on the computation scheduler
 * and delivered on the main thread, both on start and on pull-to-refresh; load-more is turned off.
 * A title-bar button deletes all items after a confirmation, and a long press deletes one item
 * after a confirmation. Tapping an item opens a screen chosen by its type. The static openFrom
 * methods each run a one-item Observable that filters the source object, maps it to a recent entry
 * and hands it to a subscriber, on the threads set by RxSchedulers.applySchedulers.
 */
package com.vallalia.travelplan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.RecentLookAdapter;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.db.impl.recent.RecentDao;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.fragment.PoiFeatureFragment;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.DtRecentEntity;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.model.bean.SAAlbumDetailBean;
import com.vallalia.travelplan.toplist.control.activity.TLAlbumMainActivity;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.SwipeRefreshListener;
import com.vallalia.travelplan.view.SwipeLoadMoreListener;
import com.vallalia.travelplan.view.SuperSwipeRefreshLayout;
import com.vallalia.travelplan.view.SwipeRefreshPullFooter;
import com.vallalia.travelplan.view.SwipeRefreshPullHeader;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 最近浏览
 */
public class DtRecentLookListActivity extends DtBaseActivity implements ItemClickListener, SwipeRefreshListener, SwipeLoadMoreListener {
    /**
     * Starts with request code 12 and logs statistics event 43 with the arguments "2" and 1. The
     * value returned by appContext() is discarded.
     */
    public static void start(DtBaseActivity context) {
        Intent intent = new Intent();
        intent.setClass(context, DtRecentLookListActivity.class);
        context.startActivityForResult(intent, 12);
        TravelApplication.appContext();

        StatisticsLogger.log(43, "2", 1);
    }

    /**
     * Null returns at once. If either filter rejects the overview, the map and the onNext action
     * never run. An exception thrown in a filter or in the map reaches OverviewRecentErrorAction.
     */
    public static void openFromOverview(BkOverview bkOverview) {
        if (bkOverview != null) {
            Observable.just(bkOverview)
                    .filter(new OverviewIdFilter())
                    .filter(new OverviewTitleFilter())
                    .map(new OverviewToRecentFunc())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new OverviewRecentSubscriber(), new OverviewRecentErrorAction());
        }
    }

    /**
     * Same pattern as openFromOverview, but with a single id filter before the map.
     */
    public static void openFromPoi(APoi aPoi) {
        if (aPoi != null) {
            Observable.just(aPoi)
                    .filter(new PoiIdFilter())
                    .map(new PoiToRecentFunc())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new PoiRecentSubscriber(), new PoiRecentErrorAction());
        }
    }

    /**
     * Same pattern again: one album filter, then the map to a recent entry.
     */
    public static void openFromAlbum(SAAlbumDetailBean saAlbumDetailBean) {
        if (saAlbumDetailBean != null) {
            Observable.just(saAlbumDetailBean)
                    .filter(new AlbumFilter())
                    .map(new AlbumToRecentFunc())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new AlbumSubscriber(), new AlbumRecentErrorAction());
        }
    }

    @ViewInject(R.id.swipeRefreshLayout)
    protected SuperSwipeRefreshLayout swipeRefreshLayout;
    protected SwipeRefreshPullHeader headerView;
    protected SwipeRefreshPullFooter footerView;

    @ViewInject(R.id.recyclerView)
    protected RecyclerView recyclerView;
    protected RecentLookAdapter recentAdapter;


    @ViewInject(R.id.recentStateMasker)
    protected StateMasker stateMasker;

    //数据层
    protected RecentDao recentDao;

    /**
     * Only request code 1 is handled. An OK result is passed on unchanged as this activity's own
     * result, and the activity finishes, so the caller of start receives it under code 12. Other
     * codes, including the 11 used in onItemClick, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (Activity.RESULT_OK == resultCode) {
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.atom_gl_dt_recent_look_list);
        TravelApplication.appContext();

        recentDao = new RecentDao();

        // The id atom_gl_delete_all is how onClick recognises this delete-all item. This activity
        // is its click listener.
        TitleBarItem rightItem = new TitleBarItem(this);
        rightItem.setOnClickListener(this);
        int pad_lr = TravelApplication.appResources().getDimensionPixelOffset(R.dimen.dest_text_margin_normal);
        int pad_tb = TravelApplication.appResources().getDimensionPixelOffset(R.dimen.dest_text_margin_small);
        rightItem.setPadding(pad_lr, pad_tb, pad_lr, pad_tb);
        rightItem.setTextTypeItem(R.string.dest_recent_look_list_delete_all, R.color.dest_gray_999);
        rightItem.setId(R.id.atom_gl_delete_all);
        pSetTitleBar(getString(R.string.dest_recent_look_list_door), false, new TitleBarItem[]{rightItem});

        headerView = new SwipeRefreshPullHeader(this);
        headerView.setViewName(getClass().getSimpleName());

        footerView = new SwipeRefreshPullFooter(this);
        // 配置SwipeRefresh禁滑高度
        swipeRefreshLayout.setNoInterceptFromListTopHeightPixel(getResources().getDimensionPixelSize(R.dimen.atom_gl_dest_poi_list_feature_album_height));
        swipeRefreshLayout.setHeaderViewBackgroundColor(getResources().getColor(R.color.atom_gl_background));
        swipeRefreshLayout.setHeaderView(headerView);
        swipeRefreshLayout.setFooterView(footerView);
        swipeRefreshLayout.setTargetScrollWithLayout(true);
        swipeRefreshLayout.setOnPullRefreshListener(this);
        swipeRefreshLayout.setOnPushLoadMoreListener(this);
        // Load-more is off, which is why onLoadMore and onPushDistance are empty.
        swipeRefreshLayout.setCanLoadMore(false);

        recentAdapter = new RecentLookAdapter(this);
        recentAdapter.setCallback(new RecentAdapterCallback(this));
        recyclerView.setAdapter(recentAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, this));

        // The first load uses the same path as a pull-to-refresh, so the refresh indicator shows
        // at start.
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recentDao = null;
    }

    /**
     * State 9 shows the no-data text and image. Any other state calls setViewShown(1).
     */
    @Override
    public void pShowStateMasker(int state) {
        if (state == 9) {
            stateMasker.setViewShown(9, TravelApplication.appString(R.string.masker_state_no_data), R.drawable.atom_gl_error_image_no_recent_look);
        } else {
            stateMasker.setViewShown(1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.atom_gl_delete_all:
                // The dialog is only offered when the adapter holds at least one item. Both
                // buttons receive this activity.
                if (recentAdapter != null && recentAdapter.getItemCount() > 0) {
                    new AlertDialog.Builder(this)
                            .setTitle(TravelApplication.appResources().getString(R.string.dest_recent_look_list_delete_dialog_message_all))
                            .setNegativeButton(R.string.filter_cancel, new DeleteAllNegativeListener(this))
                            .setPositiveButton(R.string.filter_ok, new DeleteAllPositiveListener(this))
                            .show();
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The indicator is turned on before the load starts. RecentLookOnSubscribe runs on the
        // computation scheduler, and RecentLookSubscriber receives the result on the main thread.
        swipeRefreshLayout.setRefreshing(true);
        //loadData
        Observable.create(new RecentLookOnSubscribe(this))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RecentLookSubscriber(this));
    }

    @Override
    public void onPullDistance(int distance) {

    }

    /**
     * Switches the header between its release and pull states according to the flag. onPushEnable
     * does the same for the footer.
     */
    @Override
    public void onPullEnable(boolean enable) {
        if (enable) {
            headerView.setReleaseUI();
        } else {
            headerView.setPullUI();
        }
    }

    @Override
    public void onLoadMore() {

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

    /**
     * A null entity does nothing. Types 1 and 2 open the note reader, 3 opens the album, 260 opens
     * a POI, 261 opens the best-path screen, and 262 opens the POI feature view. Any other type is
     * ignored. The screens for 1, 2, 3 and 260 are started with request code 11, which
     * onActivityResult does not handle.
     */
    @Override
    public void onItemClick(View v, int position) {
        DtRecentEntity entity = recentAdapter.getItem(position);
        if (entity == null) {
            return;
        }

        switch (entity.type) {
            case 1:
            case 2: {
                PlanItemBean planItemBean1 = new PlanItemBean();
                planItemBean1.setId(entity.id);
                planItemBean1.setTitle(entity.title);
                new NoteReaderLauncher().setPlanItem(planItemBean1).setApiFrom("history").startForResult(this, 11);
                break;
            }

            case 3:
                if (this != null) {
                    PlanItemBean planItemBean2 = new PlanItemBean();
                    planItemBean2.setId(entity.id);
                    TLAlbumMainActivity.from(this, planItemBean2, false, "history", 11);
                }
                break;

            case 260:
                switch (entity.poiType) {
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
                        // Only poi types 2 to 10 and 21 open the POI page. Any other poiType, for
                        // example 1 or 11, does nothing.
                        PoiValue poiValue = new PoiValue(entity.id);
                        poiValue.apiFrom = "history";
                        PoiMainFragment.from(this, poiValue, 11);
                        break;
                }
                break;

            case 261:
                if (this != null) {
                    Intent intent = new Intent();
                    intent.setClass(this, SaBestPathMainActivity.class);
                    // Started with FLAG_ACTIVITY_NEW_TASK through startActivity, so no result
                    // comes back to this screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("EXTRA_ID", entity.id);
                    intent.putExtra("EXTRA_NAME", entity.title);
                    startActivity(intent);
                }
                break;

            case 262:
                switch (entity.poiType) {
                    case 5:
                    case 7:
                    case 9:
                        // Opens the feature fragment only for a positive id and poi types 5, 7 or
                        // 9. No request code is passed.
                        if (entity.id > 0) {
                            PoiValue p = new PoiValue(entity.id);
                            p.clazz = PoiFeatureFragment.class;
                            p.apiFrom = "history";
                            PoiMainFragment.from(this, p);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Position 0 never offers a delete. For any other position, the position is captured in the
     * confirm listener.
     */
    @Override
    public void onItemLongPress(View v, final int position) {
        // 第一项不支持删除操作
        if (position != 0) {
            new AlertDialog.Builder(this)
                    .setTitle(TravelApplication.appResources().getString(R.string.dest_recent_look_list_delete_dialog_message))
                    .setNegativeButton(R.string.filter_cancel, new DeleteNegativeListener(this))
                    .setPositiveButton(R.string.filter_ok, new DeletePositiveListener(this, position))
                    .show();
        }
    }
}
