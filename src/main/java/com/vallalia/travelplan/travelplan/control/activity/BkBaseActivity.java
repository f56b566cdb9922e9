/*
 * Base screen for one book, which gets its content from a BkActivityCallback that the subclass
 * supplies through proxyHandle. onCreate reads the intent extras, builds the callback, and then
 * either decodes cached offline data or asks the callback to go online. It also sends one batch
 * request for the comment count and, when the user is logged in, the collect status. openOnline
 * swaps in a new bkGetDelegate, and the load callbacks turn that delegate's error code into calls
 * on the callback. Votes, offline downloads, syncs and collect checks each start their own Rx
 * request, and its subscriber is given this activity.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vallalia.travelplan.activity.NtAvenueActivity;
import com.vallalia.travelplan.common.LoadTask;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.util.ImageLoader;
import com.vallalia.travelplan.common.util.NetworkUtils;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.dest.view.CircularProgress;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.login.delegate.LoginChecker;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.CommentListResult;
import com.vallalia.travelplan.network.api.result.NtNewSyncResult;
import com.vallalia.travelplan.travelplan.delegate.dc.ItemDownloader;
import com.vallalia.travelplan.travelplan.delegate.dc.TPSimpleGetBuilder;
import com.vallalia.travelplan.travelplan.delegate.dc.TPSimpleGetDelegateDC;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import org.json.JSONArray;

import rx.Observable;

public abstract class BkBaseActivity extends CmBaseActivity implements com.vallalia.travelplan.common.LoadListener {

    protected String bkApiFrom;
    /**
     * Non-null once onCreate has run; every load path calls into it without checking for null.
     */
    public BkActivityCallback bProxy;

    /**
     * The most recent online request; load callbacks ignore any task that is not this one.
     */
    public TPSimpleGetDelegateDC bkGetDelegate;

    protected CommentListResult commentListResult;

    private int bkApiType;
    protected int itemOrder;
    protected int cityId, countryId;
    protected String listFilter;

    protected boolean offline;
    protected int collectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields below are set before proxyHandle and bOnCreate run, so both can read them.
        bkApiType = pGetIntExtra("EXTRA_TYPE", 0);
        bkApiFrom = pGetStringExtra("EXTRA_FROM", null);
        cityId = pGetIntExtra("cityId", 0);
        countryId = pGetIntExtra("countryId", 0);
        listFilter = pGetStringExtra("listFilter", null);
        itemOrder = pGetIntExtra("itemOrder", 0);

        bProxy = proxyHandle();
        // A subclass returning null stops the activity here rather than failing later in a
        // callback.
        if (bProxy == null) {
            throw new NullPointerException("Proxy handler has not been built.");
        }
        // The offline state is decided once; isOffline returns this snapshot, while hasOffline
        // checks storage again on each call.
        offline = hasOffline();
        bProxy.bOnCreate(savedInstanceState);
        // 离线内容显示
        if (offline) {
            onOpenOfflineBk();
        } else {
            bProxy.bOpenOnline();
        }

        // The batch body is a JSON array of query strings. For book 42 it holds
        // "method=book.commentCount&id=42", plus "method=collect.isCollected&id=42&type=1" when
        // the user is logged in.
        JSONArray jsonArray = new JSONArray();
        String commentUrl = String.format("method=%s&id=%d", "book.commentCount", book);
        jsonArray.put(commentUrl);
        if (LoginChecker.isLogin()) {
            String collectUrl = String.format("method=%s&id=%d&type=1", "collect.isCollected", book);
            jsonArray.put(collectUrl);
        }

        pShowAlphaLoading(false);

        HttpMethods.NT().postBatchRun(jsonArray.toString(), 1, UserInfoManager.getInstance().getToken(getApplicationContext()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new CommentCountSubscriber(BkBaseActivity.this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 21 checks the collect status again, but only if login info now exists. Code 8
        // passes the returned collect id, or 0 if the extra is missing, to the callback, and only
        // when the result is RESULT_OK with data.
        switch (requestCode) {
            case 21:
                if (UserInfoManager.getInstance().getLoginInfo(TravelApplication.getAppContext()) != null) {
                    isCollected();
                }
                break;
            case 8:
                // 添加收藏
                if (resultCode == RESULT_OK && data != null) {
                    collectId = data.getIntExtra("fav_add_collect_id", 0);
                    bProxy.bOnDataIsCollected(collectId);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void pShowStateMasker(int stateType) {
        // Does nothing when the screen has no state masker.
        if (mStateMasker != null) {
            mStateMasker.setViewShown(stateType);
        }
    }

    @Override
    protected void pShowStateMasker(int stateType, View.OnClickListener listener) {
        if (mStateMasker != null) {
            mStateMasker.setOnRetryListener(listener);
            mStateMasker.setViewShown(stateType);
        }
    }

    /** The book request reports as a NetworkTask too: LoadListener hands it on as its LoadTask (CmBaseActivity's callbacks, which do nothing, would win). */
    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        com.vallalia.travelplan.common.LoadListener.super.onLoadFinish(context, task);
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        com.vallalia.travelplan.common.LoadListener.super.onLoadFailed(context, task);
    }

    @Override
    public void onLoadFinish(Context context, LoadTask loader) {
        // Error code 0 decodes the data: on success it completes as online data and, when a sync
        // result came back, opens NtAvenueActivity with dbId, book and that result; if decoding
        // fails the content counts as empty. 10007 asks the callback to log in, 1000 reports the
        // resource as not found, and every other code is treated as empty.
        if (bkGetDelegate != null && bkGetDelegate.equalsTask(loader)) {
            String data = bkGetDelegate.get();
            switch (bkGetDelegate.errorCode) {
                case 0:
                    if (bProxy.bOnDataDecoding(data)) {
                        bProxy.bOnDataCompleted(false);
                        if (bkGetDelegate.getNewSyncResult() != null) {
                            NtAvenueActivity.from(this, dbId, book, bkGetDelegate.getNewSyncResult());
                        }
                    } else {
                        bProxy.bOnDataEmpty();
                    }
                    break;
                case 10007:
                    bProxy.bOnLogin();
                    break;
                case 1000:
                    bProxy.bOnDataResourceNotFound();
                    break;
                default:
                    bProxy.bOnDataEmpty();
                    break;
            }
        }

    }

    @Override
    public void onLoadFailed(Context context, LoadTask loader) {
        // Failures of older, replaced delegates are ignored.
        if (bkGetDelegate != null && bkGetDelegate.equalsTask(loader)) {
            bProxy.bOnDataError();
        }
    }

    /**
     * Must return a non-null callback, or onCreate throws.
     */
    protected abstract BkActivityCallback proxyHandle();

    public int getBook() {
        return book;
    }

    public boolean isOffline() {
        return offline;
    }

    /**
     * Asks ImageLoader each time whether this book has offline data.
     */
    public boolean hasOffline() {
        return ImageLoader.hasOfflineData(getApplicationContext(), book);
    }

    /**
     * 根据book信息在线获取行程详情数据
     */
    public void openOnline(boolean refresh, NtNewSyncResult ntNewSyncResult) {
        // The previous request is cancelled before a new one is built. Without a network no
        // request is made and the callback is told of an error, and bkGetDelegate is left as it
        // was.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            TaskCanceller.cancel(bkGetDelegate);
            // All intent-derived parameters, plus refresh and the sync result, go into the
            // request, and this activity is passed to build.
            bkGetDelegate = new TPSimpleGetBuilder().setBook(book)
                    .setType(bkApiType).setFrom(bkApiFrom).setCityId(cityId)
                    .setCountryId(countryId).setSyncResult(ntNewSyncResult)
                    .setListFilter(listFilter).setItemOrder(itemOrder)
                    .setRefresh(refresh).build(TravelApplication.getAppContext(), this);
        } else {
            bProxy.bOnDataError();
        }
    }

    /**
     * 读取离线缓存的内容数据
     */
    public void onOpenOfflineBk() {
        // The callback supplies the cached string; it goes through the same decoding as online
        // data but completes with true to mark it as offline.
        String data = bProxy.bOpenOffline();
        if (bProxy.bOnDataDecoding(data)) {
            bProxy.bOnDataCompleted(true);
        } else {
            bProxy.bOnDataEmpty();
        }
    }

    /**
     * 点赞功能
     */
    public void vote(final int book) {
        // Sends a like for the given book; success and failure are handled by LikeSubscriber and
        // LikeErrorAction, each holding this activity.
        HttpMethods.NT().postBookLike(book, UserInfoManager.getInstance().getToken(getApplicationContext()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new LikeSubscriber(BkBaseActivity.this), new LikeErrorAction(BkBaseActivity.this));
    }

    /**
     * 点赞成功后的额外动作，子类有需要的自己添加
     */
    public void onSuccessToVote() {
    }

    /**
     * 离线缓存下载
     */
    public void doOffline(View target) {
        // Starts a download only if none is already running for this plan item. The tapped view's
        // click handler is removed so repeated taps cannot queue another download.
        if (ItemDownloader.findDownloader(yPlanItemBean.getId(), BkBaseActivity.this) == null) {
            if (target instanceof CircularProgress) {
                ((CircularProgress) target).startSpinning();
            }
            target.setOnClickListener(null);
            new ItemDownloader(yPlanItemBean, BkBaseActivity.this).start(getApplicationContext());
        }
    }

    /**
     * Does nothing for book 0. Otherwise it shows the loading view, then runs the type through
     * SyncStartFunc. SyncFilterFunc may drop it; if not, SyncFlatMapFunc turns it into the
     * request. The result or the error is delivered with the same type.
     */
    public void doNewSync(int type) {
        if (book != 0) {
            pShowAlphaLoading(true);
            Observable.just(type)
                    .map(new SyncStartFunc(BkBaseActivity.this))
                    .filter(new SyncFilterFunc(BkBaseActivity.this, type))
                    .flatMap(new SyncFlatMapFunc(BkBaseActivity.this))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new SyncSubscriber(BkBaseActivity.this, type),
                            new SyncErrorAction(
                                    BkBaseActivity.this, type));
        }
    }

    private void isCollected() {
        // Asks the favourites service whether this book is collected, with type 1, and hands the
        // answer to CollectedSubscriber.
        HttpMethods.FAV().postIsCollected(book, 1, UserInfoManager.getInstance().getToken(TravelApplication.getAppContext()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new CollectedSubscriber(BkBaseActivity.this));
    }

}
