package com.vallalia.travelplan.dest.control;

import android.text.TextUtils;

import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaCityTicketBean;

import rx.Subscriber;

/**
 * The city's special fares (flight/bargain) asked from the title button of the low-fare alerts:
 * their page opens in the in-app web page.
 */
final class BargainSubscriber extends Subscriber<SaCityTicketBean> {
    private final DtFlightCheapNotifyActivity activity;

    BargainSubscriber(DtFlightCheapNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        activity.showToast(String.valueOf(e.getMessage()));
    }

    @Override
    public void onNext(SaCityTicketBean bean) {
        if (bean == null || activity.isFinishing()) {
            return;
        }
        String url = !TextUtils.isEmpty(bean.bargainUrl) ? bean.bargainUrl : bean.moreUrl;
        if (!TextUtils.isEmpty(url)) {
            SaWebActivity.from(activity, url, false, true);
        }
    }
}
