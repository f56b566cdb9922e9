/*
 * Fetches one coupon list at a time and cancels the previous request whenever a new one starts, so
 * switching quickly between usable and unusable shows only the last list asked for. The requested
 * type is captured in the subscriber and decides which view method receives a non-empty list.
 * release cancels the request and drops the view, after which no callback reaches it.
 */
package com.vallalia.travelplan.presenter;

import android.text.TextUtils;

import com.vallalia.travelplan.contract.MiCouponListView;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.MiCouponListItem;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.module.CouponListModule;
import com.vallalia.travelplan.network.api.result.MiCouponListResult;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import rx.Subscriber;
import rx.Subscription;

/**
 * Loads plat/couponList: type 0 lists the usable coupons, type 1 the used or expired ones. A
 * result without coupons, or a failed request, shows the empty list.
 */
public class MiCouponListPresenterImpl implements MiCouponListPresenter {

    /**
     * The type codes sent to plat/couponList; onNext also uses them to choose the view method.
     */
    public static final int TYPE_USABLE = 0;
    public static final int TYPE_UNUSABLE = 1;

    private MiCouponListView view;
    private Subscription subscription;

    public MiCouponListPresenterImpl(MiCouponListView view) {
        this.view = view;
    }

    @Override
    public void loadUsableCoupons() {
        load(TYPE_USABLE);
    }

    @Override
    public void loadUnusableCoupons() {
        load(TYPE_UNUSABLE);
    }

    private void load(final int type) {
        if (subscription != null) {
            // Unsubscribing the earlier request keeps a slow answer from replacing the newer list.
            subscription.unsubscribe();
        }
        // The session key is read from UserInfoManager when the call is made.
        subscription = HttpMethods.getInstance().createModule(CouponListModule.class)
                .postPlatCouponList(type, UserInfoManager.getInstance().getSessionKey(TravelApplication.getAppContext()))
                .compose(RxSchedulers.<MiCouponListResult>ioToMain())
                .subscribe(new Subscriber<MiCouponListResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showEmptyCouponList();
                        }
                    }

                    @Override
                    public void onNext(MiCouponListResult result) {
                        if (view == null) {
                            return;
                        }
                        // An empty or missing list shows the empty state for either type before
                        // the type is checked.
                        if (result.getList() == null || result.getList().isEmpty()) {
                            view.showEmptyCouponList();
                        } else if (type == TYPE_USABLE) {
                            view.showUsableCouponList(result.getList());
                        } else {
                            view.showUnusableCouponList(result.getList());
                        }
                    }
                });
    }

    @Override
    public boolean canOpenDetail(MiCouponListItem item) {
        // A null or empty coupon id gives false, since TextUtils.isEmpty covers both.
        return !TextUtils.isEmpty(item.getCouponId());
    }

    @Override
    public void release() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        view = null;
    }
}
